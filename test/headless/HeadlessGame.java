/*
 * Runs a game listener on libGDX's headless backend for tests and lets the test thread drive it
 * from outside. The constructor wraps the game so that, on the game thread, mocked GL, Graphics
 * and Input objects are installed before the game's own create runs, and it blocks until that
 * create returns. Afterwards call and run post work to the game thread and wait for it. tap and
 * key replay touches and keys into whatever processor the game last set, and stop exits the loop
 * and joins its thread. The processor reference is shared between the two threads.
 */
package headless;

import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

import org.mockito.stubbing.Answer;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs a game on libGDX's headless backend with a mocked GL and an 800x480 screen, so tests can
 * drive it on its own thread: create and every frame run there, as do Timer tasks.
 */
public final class HeadlessGame {

    /**
     * Reported by the mocked Graphics as both the screen size and the back-buffer size.
     */
    public static final int WIDTH = 800, HEIGHT = 480;

    private final HeadlessApplication app;
    /**
     * Written on the game thread when the game sets its processor and read from the test thread
     * through input(), hence the atomic reference.
     */
    private final AtomicReference<InputProcessor> processor = new AtomicReference<InputProcessor>();
    /**
     * Counted down once the game's create has returned; the constructor waits on it.
     */
    private final CountDownLatch created = new CountDownLatch(1);
    /**
     * Written inside create on the game thread; the constructor's latch wait makes the write
     * visible to the thread that built this object.
     */
    private Thread loop;

    public HeadlessGame(final ApplicationListener game) {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        try {
            // A fresh temporary directory per instance, so saved preferences from one game do not
            // reach the next; the trailing separator marks the path as a directory.
            config.preferencesDirectory = Files.createTempDirectory("prefs").toString() + File.separator;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Each callback is forwarded unchanged, except create, which first installs the mocks.
        app = new HeadlessApplication(new ApplicationListener() {
            @Override public void create() {
                loop = Thread.currentThread();
                // Must come before game.create, so any shader, texture, size or input setup the
                // game does already meets the mocks.
                installMocks();
                game.create();
                // Reached only if game.create returns normally; if it throws, the constructor
                // fails after its 60 second wait.
                created.countDown();
            }
            @Override public void resize(int width, int height) { game.resize(width, height); }
            @Override public void render() { game.render(); }
            @Override public void pause() { game.pause(); }
            @Override public void resume() { game.resume(); }
            @Override public void dispose() { game.dispose(); }
        }, config);
        try {
            if (!created.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("create() did not finish");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void installMocks() {
        // Unstubbed GL calls fall back to Mockito's defaults (0, false or null) and draw nothing.
        GL20 gl = mock(GL20.class);
        // A non-zero name for each created object, since GL reserves 0 for "no object".
        doReturn(1).when(gl).glCreateShader(anyInt());
        doReturn(1).when(gl).glCreateProgram();
        doReturn(1).when(gl).glGenTexture();
        doReturn(1).when(gl).glGenBuffer();
        doReturn(1).when(gl).glGenFramebuffer();
        // Shaders compile and programs link.
        Answer<Object> status = invocation -> {
            // Argument 1 is the queried parameter and argument 2 the output buffer.
            int name = invocation.getArgument(1);
            if (name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS) {
                IntBuffer out = invocation.getArgument(2);
                // Absolute put at index 0, so the buffer's position is left unchanged; any other
                // query leaves the buffer untouched.
                out.put(0, 1);
            }
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        Gdx.gl = gl;
        Gdx.gl20 = gl;

        // Calls that are not stubbed below, such as getDeltaTime, are passed on to the backend's
        // own Graphics object.
        Graphics graphics = mock(Graphics.class, withSettings().defaultAnswer(delegatesTo(Gdx.graphics)));
        doReturn(WIDTH).when(graphics).getWidth();
        doReturn(HEIGHT).when(graphics).getHeight();
        doReturn(WIDTH).when(graphics).getBackBufferWidth();
        doReturn(HEIGHT).when(graphics).getBackBufferHeight();
        Gdx.graphics = graphics;

        // Input calls fall through to a MockInput, apart from the processor getter and setter,
        // which are kept here so tap and key can reach the processor.
        Input input = mock(Input.class, withSettings().defaultAnswer(delegatesTo(new MockInput())));
        doAnswer(invocation -> {
            // A null argument is stored as well, so input() returns null while the game has no
            // processor set.
            processor.set(invocation.getArgument(0));
            return null;
        }).when(input).setInputProcessor(any());
        doAnswer(invocation -> processor.get()).when(input).getInputProcessor();
        Gdx.input = input;
    }

    /** Runs the task on the game thread between two frames and returns its result. */
    public <T> T call(final Callable<T> task) {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        final CountDownLatch done = new CountDownLatch(1);
        // The task runs on the game thread between frames, never during one.
        app.postRunnable(new Runnable() {
            @Override public void run() {
                try {
                    // Any Throwable is caught, Errors included, so a failure on the game thread
                    // reaches the test thread instead of being lost.
                    result.set(task.call());
                } catch (Throwable t) {
                    failure.set(t);
                } finally {
                    // In finally, so the waiting thread wakes whether the task succeeded or
                    // failed.
                    done.countDown();
                }
            }
        });
        try {
            if (!done.await(30, TimeUnit.SECONDS)) throw new IllegalStateException("game thread did not answer");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // The game thread's exception becomes the cause of an unchecked exception thrown on the
        // test thread.
        if (failure.get() != null) throw new RuntimeException(failure.get());
        return result.get();
    }

    public void run(final Runnable task) {
        call(new Callable<Object>() {
            @Override public Object call() {
                task.run();
                return null;
            }
        });
    }

    /** Lets the game play on for the given number of seconds. */
    public void waitSeconds(float seconds) {
        try {
            // The game keeps running frames on its own thread while the test thread sleeps. The
            // cast truncates, so 1.5f sleeps 1500 ms and 0.0015f sleeps 1 ms.
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // An empty task used as a barrier: it returns only once the game thread is between frames,
        // so state read afterwards is not caught mid-frame.
        run(new Runnable() { @Override public void run() { } });
    }

    public InputProcessor input() {
        // Null if the game has set no processor or has cleared it.
        return processor.get();
    }

    /** A tap at a screen pixel, y down as on a real screen. */
    public void tap(final int x, final int y) {
        // Both events go in a single task, so no frame runs between touchDown and touchUp. With no
        // processor set, input() returns null and the resulting exception is rethrown by call.
        run(new Runnable() {
            @Override public void run() {
                input().touchDown(x, y, 0, Input.Buttons.LEFT);
                input().touchUp(x, y, 0, Input.Buttons.LEFT);
            }
        });
    }

    public void key(final int keycode) {
        // The key is pressed and released within one task, with no frame in between.
        run(new Runnable() {
            @Override public void run() {
                input().keyDown(keycode);
                input().keyUp(keycode);
            }
        });
    }

    /**
     * Ends the game and waits until its dispose has run, so it cannot touch the next game's statics.
     * Exiting also drops every Timer with its tasks.
     */
    public void stop() {
        // Dispose runs on the game thread, so the test thread has to wait for it below.
        app.exit();
        try {
            // Waits at most 30 seconds and returns quietly even if the loop is still alive by
            // then.
            loop.join(30000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
