/*
 * Runs the game and moves it between its phases. create builds the viewport, batch, message bus
 * and progress store, then starts loading assets. render draws the loading stage until the
 * AssetManager finishes, then calls initLoaded once, using startStage being null as the "not yet
 * loaded" test. From then on onNotify drives the phases from events on messages: "start" leads to
 * start, which schedules startRound; a collision calls endRound; "retry" and "mainmenu" clear the
 * round. The input processor changes with each phase: menuInput, none during the menu's exit,
 * roundInput, then endUIStage. Whether player is null decides which stages render draws.
 */
package com.zalvozo.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalvozo.game.Actors.Animal;
import com.zalvozo.game.Actors.Player;
import com.zalvozo.game.Assets.Assets;
import com.zalvozo.game.Services.Audio;
import com.zalvozo.game.Services.Event;
import com.zalvozo.game.Services.Font;
import com.zalvozo.game.Services.Listener;
import com.zalvozo.game.Services.Messages;
import com.zalvozo.game.Services.Progress;
import com.zalvozo.game.Stages.DepthStage;
import com.zalvozo.game.Stages.EffectStage;
import com.zalvozo.game.Stages.EndUIStage;
import com.zalvozo.game.Stages.LoadingStage;
import com.zalvozo.game.Stages.PlayerSelectStage;
import com.zalvozo.game.Stages.ScoreUIStage;
import com.zalvozo.game.Stages.StartStage;

/**
 * Application root: the menu (StartStage over the PlayerSelectStage carousel) and the round on the
 * grid. It receives every Event on messages.
 */
public class ZalVoZo extends ApplicationAdapter implements Listener {

    /**
     * A 100 by 100 world-unit view stretched to fill the screen; everything below is placed in
     * these units.
     */
    private Viewport viewport;
    private SpriteBatch batch;
    private LoadingStage loadingStage;
    StartStage startStage;
    PlayerSelectStage playerSelectStage;
    private Grid grid;
    DepthStage depthStage;
    private EffectStage effectStage;
    ScoreUIStage scoreUIStage;
    EndUIStage endUIStage;
    private SpawnController spawnController;
    private CoinController coinController;
    private InputMultiplexer menuInput;
    private GestureDetector roundInput;

    Messages messages;
    Progress progress;
    private ActionResolver actionResolver;

    /**
     * Null in the menu; set while a round plays and after it ends, until the menu shows again.
     */
    Player player;
    /**
     * Only true while the menu accepts a start, so "start" events during the menu's exit or a
     * round are ignored.
     */
    private boolean inMenu;
    /**
     * Seconds played in the current round, counted only while the player is not stopped.
     */
    private float time;
    /**
     * roundCoins is this round's coin tally, lastCoin is the value of the most recent "coin" event
     * (the next "coin_label" shows it), and bg indexes Assets.instance.bg and is picked once.
     */
    private int roundCoins, lastCoin, bg;

    public ZalVoZo(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
        Resolver.instance.setResolver(actionResolver);
    }

    @Override
    public void create() {
        viewport = new FillViewport(100, 100, new OrthographicCamera());
        // Needs the viewport created on the line above, because resize updates it.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch = new SpriteBatch();

        messages = new Messages();
        // Registered before Progress, so on each broadcast this handler runs before Progress's
        // handler.
        messages.addListener(this);
        progress = new Progress(messages);

        // init blocks until the sounds load and returns with the atlas still queued; render polls
        // the manager for the rest.
        Assets.instance.init(new AssetManager());
        loadingStage = new LoadingStage(viewport);
        actionResolver.forceFullIfPurchased(progress);
    }

    /**
     * Runs once, on the first frame after the AssetManager finishes.
     */
    private void initLoaded() {
        // Textures and fonts are set first, so everything built below finds them ready.
        Assets.instance.setTextures();
        Font.instance.init();
        // The Audio object is not kept in a field.
        new Audio(Gdx.app.getPreferences("SavedData"), messages);

        grid = new Grid();
        TupleInt mid = grid.getMiddlePos();
        // The y of the middle grid block, less half an animal's size, given to the carousel.
        float preY = grid.blockToPosition(mid.x, mid.y).y - Animal.DIMENSIONS / 2;
        // MathUtils.random(int) includes both ends, so with three backgrounds the index is 0, 1 or
        // 2.
        bg = MathUtils.random(Assets.instance.bg.length - 1);

        startStage = new StartStage(viewport, messages, progress);
        // The start screen's modal colour follows the chosen background.
        startStage.setModalColor(bg);
        playerSelectStage = new PlayerSelectStage(viewport, messages, preY, grid, progress);
        depthStage = new DepthStage(viewport);
        effectStage = new EffectStage(viewport);
        scoreUIStage = new ScoreUIStage(viewport);
        endUIStage = new EndUIStage(viewport, messages);
        endUIStage.initEndButtons();

        // The detector comes first and passes every touch on, so a fling that starts on the
        // carousel's centre still turns it and cancels the start that the tap queued.
        menuInput = new InputMultiplexer(new GestureDetector(playerSelectStage), startStage, playerSelectStage);
        // One detector takes both the player's flings and the arrow keys.
        roundInput = new GestureDetector(new GestureDetector.GestureAdapter() {
            // player is always set before this runs, because startRound assigns it before
            // installing roundInput.
            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                // Screen y points down, so a positive velocityY is a swipe down.
                if (Math.abs(velocityX) > Math.abs(velocityY))
                    player.move(velocityX > 0 ? Grid.DIRECTION.RIGHT : Grid.DIRECTION.LEFT);
                else
                    player.move(velocityY > 0 ? Grid.DIRECTION.DOWN : Grid.DIRECTION.UP);
                return true;
            }
        }) {
            @Override
            public boolean keyDown(int keycode) {
                // Every key, arrow or not, reports as handled.
                if (keycode == Keys.LEFT) player.move(Grid.DIRECTION.LEFT);
                else if (keycode == Keys.RIGHT) player.move(Grid.DIRECTION.RIGHT);
                else if (keycode == Keys.UP) player.move(Grid.DIRECTION.UP);
                else if (keycode == Keys.DOWN) player.move(Grid.DIRECTION.DOWN);
                return true;
            }
        };

        showMenu();
        messages.broadcast(new Event("main_menu_music"));
    }

    private void showMenu() {
        inMenu = true;
        startStage.show();
        playerSelectStage.transitionIn();
        Gdx.input.setInputProcessor(menuInput);
    }

    private void start() {
        // The animal currently picked on the carousel. There are three outcomes: start the round,
        // offer the unlock if the player has enough coins, or show the locked modal.
        Animal animal = playerSelectStage.getAnimal();
        if (progress.isAnimalUnlocked(animal.getID())) {
            inMenu = false;
            // No processor during the menu's exit, so taps cannot reach the leaving stages.
            Gdx.input.setInputProcessor(null);
            startStage.transitionOut();
            playerSelectStage.transitionOut();
            grid.fadeIn();
            // The chosen animal stays on the carousel until the menu has left, then the player takes
            // its place.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    startRound();
                }
            }, StartStage.TRANSITION_TIME);
        } else if (progress.getCoins() >= animal.getPrice()) {
            startStage.showUnlockPrompt(animal);
        } else {
            startStage.showNotUnlockedModal(animal);
        }
    }

    private void startRound() {
        // The carousel's player object is reused as the round's actor.
        player = playerSelectStage.getPlayer();
        depthStage.addActor(player);
        // New controllers each round; the previous ones are simply replaced.
        spawnController = new SpawnController(grid, depthStage);
        coinController = new CoinController(grid, depthStage, scoreUIStage, player, messages);
        // Time and the coin tally restart with each round.
        time = 0;
        roundCoins = 0;
        scoreUIStage.init(progress);
        scoreUIStage.fadeInScore();
        Gdx.input.setInputProcessor(roundInput);
        messages.broadcast(new Event("gameplay_music"));
    }

    private void endRound() {
        // The player stops and spawning ends before "end-round" is broadcast.
        player.die();
        spawnController.stopSpawning();
        coinController.stopSpawning();
        messages.broadcast(new Event("end-round"));

        float score = score();
        // Must be compared before setHighScore raises the stored value. With a best of 12.3 and a
        // score of 15.0 this is true; after the store both are 15.0 and it would be false.
        boolean newRecord = score > progress.getHighScore();
        progress.setHighScore(score);
        actionResolver.submitScoreGPGS(score);
        // Read back from storage, so the label shows the higher of the new score and the old best.
        scoreUIStage.bestLabel.setText("BEST: " + progress.getHighScore() + "s");

        // showEndButtons clears the last round's eater, so it goes first.
        endUIStage.showEndButtons();
        endUIStage.showEndEat(player, player.collided);
        scoreUIStage.activeEnd = true;
        scoreUIStage.showEndLabels(newRecord);
        Gdx.input.setInputProcessor(endUIStage);
    }

    private void clearRound() {
        // Removes every actor from the depth stage, the player included.
        depthStage.clear();
        endUIStage.hideEndButtons();
        scoreUIStage.activeEnd = false;
    }

    /**
     * The seconds survived, to a tenth.
     */
    private float score() {
        // Truncates toward zero: a time of 12.37 gives 123.7, then 123, then 12.3.
        return (int) (time * 10) / 10f;
    }

    @Override
    public void render() {
        // Caps a frame's step so a stall does not add to the time survived.
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.05f);
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // startStage stays null until initLoaded sets it, so this branch polls the manager each
        // frame until update reports everything loaded.
        if (startStage == null) {
            if (!Assets.instance.assetManager.update()) {
                loadingStage.act(delta);
                loadingStage.draw();
                return;
            }
            // The loaded frame then carries on and draws normally.
            initLoaded();
        }

        // This also runs after a round has ended, while player is still set; the clock only
        // advances until the player stops.
        if (player != null) {
            spawnController.act(delta);
            coinController.act(delta);
            if (!player.stopped) {
                time += delta;
                scoreUIStage.scoreLabel.setText(score() + "s");
            }
        }

        // The background fills the whole 100 by 100 world.
        batch.setProjectionMatrix(viewport.getCamera().combined);
        batch.begin();
        batch.draw(Assets.instance.bg[bg], 0, 0, 100, 100);
        batch.end();
        grid.act(delta);
        grid.draw(batch);

        // The carousel is drawn in the menu, the round's stages otherwise. Stages drawn later sit
        // on top, so effects end up over everything.
        if (player == null) {
            playerSelectStage.act(delta);
            playerSelectStage.draw();
        } else {
            depthStage.act(delta);
            depthStage.draw();
            scoreUIStage.act(delta);
            scoreUIStage.draw();
        }
        endUIStage.act(delta);
        endUIStage.draw();
        startStage.act(delta);
        startStage.draw();
        effectStage.act(delta);
        effectStage.draw();
    }

    @Override
    public void onNotify(Event event) {
        String name = event.getName();
        if (name.equals("start")) {
            if (inMenu) start();
        } else if (name.equals("mainmenu")) {
            // Coming from a round, the round is cleared first; from the menu, the menu is simply
            // shown again.
            if (player != null) {
                clearRound();
                grid.fadeOut();
                player = null;
                messages.broadcast(new Event("main_menu_music"));
            }
            showMenu();
        } else if (name.equals("retry")) {
            // clearRound removes the old player actor, then startRound takes the carousel's player
            // again and adds it back.
            clearRound();
            startRound();
        } else if (name.equals("player_collided_animal")) {
            endRound();
        } else if (name.equals("coin")) {
            // Coins go into saved progress even outside a round; the round tally only counts while
            // a player is set.
            lastCoin = (int) event.getValue();
            progress.increaseCoins(lastCoin);
            if (player != null) {
                roundCoins += lastCoin;
                scoreUIStage.setCoins(roundCoins);
            }
        } else if (name.equals("coin_label")) {
            Vector2 v = event.getVector();
            // Shows lastCoin, so it relies on the matching "coin" event arriving first.
            Label label = Font.createLabel("+" + lastCoin);
            label.setFontScale(0.008f);
            label.setPosition(v.x, v.y);
            effectStage.addActor(label);
            Font.flyupFade(label);
            effectStage.coinParticles(v.x, v.y);
        } else if (name.equals("particles_instant")) {
            effectStage.multipleSuccessParticlesNoDelay(event.getVector().x, event.getVector().y);
        } else if (name.equals("leaderboard")) {
            actionResolver.getLeaderboardGPGS();
        } else if (name.equals("show_achievements")) {
            actionResolver.getAchievementsGPGS();
        } else if (name.equals("rate")) {
            actionResolver.rate();
        } else if (name.equals("tweet")) {
            actionResolver.tweet("I survived " + progress.getHighScore() + "s!");
        } else if (name.equals("facebook")) {
            actionResolver.shareFacebook("I survived " + progress.getHighScore() + "s!");
        } else if (name.equals("fullVersion")) {
            actionResolver.inAppBilling(progress);
        }
    }

    @Override
    public void resize(int width, int height) {
        // true re-centres the camera on the 100 by 100 world.
        viewport.update(width, height, true);
    }

    @Override
    public void dispose() {
        Assets.instance.dispose();
    }
}
