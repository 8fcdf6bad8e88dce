/*
 * Runs the game's top-level flow. It loads assets a step per frame while a loading stage shows,
 * then builds the services and helper stages and fades to the menu. At most one view is active at
 * a time, a Screen or a Stage, and it is drawn each frame over a shared animated background.
 * onNotify turns broadcast event names into view changes, level starts, ads and ActionResolver
 * analytics calls. Each view change goes through setViewWithTransition: it fades the current view
 * out, swaps after TRANSITION_TIME on the global Timer, and rejects further changes while the
 * transitioning flag is set.
 */
package com.prilarel.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Screens.Level.Level;
import com.prilarel.game.Screens.LevelSelect.LevelSelect;
import com.prilarel.game.Screens.Screen;
import com.prilarel.game.Services.Audio;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Font;
import com.prilarel.game.Services.Hats;
import com.prilarel.game.Services.Listener;
import com.prilarel.game.Services.Messages;
import com.prilarel.game.Services.Progress;
import com.prilarel.game.Stages.ConfirmPurchaseStage;
import com.prilarel.game.Stages.ConfirmResetStage;
import com.prilarel.game.Stages.CongratsStage;
import com.prilarel.game.Stages.DynamicBackgroundStage;
import com.prilarel.game.Stages.EffectStage;
import com.prilarel.game.Stages.HatUnlockStage;
import com.prilarel.game.Stages.LevelLabelStage;
import com.prilarel.game.Stages.LoadingStage;
import com.prilarel.game.Stages.MenuStage;
import com.prilarel.game.Stages.OptionsStage;
import com.prilarel.game.Stages.RestartStage;
import com.prilarel.game.Stages.TransitionStage;

public class PrilaRel extends ApplicationAdapter implements InputProcessor, Listener{

	/**
	 * Only one of activeScreen and activeStage is non-null at a time, because each setView
	 * overload clears the other.
	 */
	private Screen activeScreen;
	private Stage activeStage;
	private OrthographicCamera camera;
	private SpriteBatch batch;

	//: TODO: possibly place these in an ordered array
	private LoadingStage loadingStage;
	private LevelSelect levelSelect;
	private MenuStage menuStage;
	private LevelLabelStage levelLabelStage;
	private OptionsStage optionsStage;
	private ConfirmResetStage confirmResetStage;
	private CongratsStage congratsStage;
	private ConfirmPurchaseStage purchaseStage;
	private DynamicBackgroundStage bgStage;
	private RestartStage restartStage;
	private HatUnlockStage rewardsStage;

	private Level level;

	// services
	private Audio audio;
	private Messages messages;
	private Preferences prefs;
	private Progress progress;
	private Viewport viewport;
	private Timer timer;

	private ActionResolver actionResolver;

	/**
	 * Level number to restart when Back leaves the hat unlock stage; -1 means none. It is static,
	 * so it is shared across instances.
	 */
	public static int backToLevel = -1;

	/**
	 * texturesLoaded and initialized split startup into phases: the asset loading ends first, then
	 * initLoaded runs exactly once.
	 */
	private boolean texturesLoaded = false;
	private boolean initialized = false;

	/**
	 * Guard for view changes: while it is true, setViewWithTransition drops new requests instead
	 * of queuing them.
	 */
	private Boolean transitioning = false;


	public PrilaRel() {}

	/**
	 * The resolver must be non-null: create and most onNotify branches call it without a check,
	 * and only show_ad tests it.
	 */
	public PrilaRel(ActionResolver actionResolver){
		this.actionResolver = actionResolver;
	}

	@Override
	public void create () {
		timer = new Timer();
		camera = new OrthographicCamera();
		camera.position.set(camera.viewportWidth / 2 - camera.viewportWidth, camera.viewportHeight / 2, 0);

		camera.update();
		// The world is 100 by 100 units; FillViewport keeps that aspect ratio and covers the whole
		// window, cropping whatever overflows.
		viewport = new FillViewport(100, 100, camera);
		viewport.apply();
		// Sizes the viewport to the current window so it matches before the first render call
		// below.
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		batch = new SpriteBatch();

		prefs = Gdx.app.getPreferences("preferences");
		messages = new Messages();
		// Registering here routes events broadcast by stages and screens into onNotify.
		messages.addListener(this);
		progress = new Progress(messages);

		Assets.instance.init(new AssetManager());
		loadingStage = new LoadingStage(viewport);
		setView(loadingStage);
		// Draws one loading frame at once rather than waiting for the first frame callback.
		render();
		// Keeps the Android Back key from closing the app, so it reaches keyDown and becomes a
		// back_button event.
		Gdx.input.setCatchBackKey(true);


		actionResolver.forceFullIfPurchased(progress);
		Hats.instance.setPreferences(prefs);

		Timer.instance().start();
	}


	/**
	 * Called once from render after all assets finish loading. Helper stages must exist before
	 * showMenu. bgStage must be set before render continues to bgStage.act in that same frame.
	 */
	private void initLoaded(){
		Assets.instance.setTextures();

		// Start audio service
		audio = new Audio(prefs, messages);
		audio.init();		
		Font.instance.init();

		initializeHelperStages();


		// Start the game!
		showMenu();
		bgStage = new DynamicBackgroundStage(progress.getCurrentBg(), viewport);
		bgStage.initAnimation();
		
		
	}

	// TODO: Don't create these until necessary to save startup time.
	private void initializeHelperStages(){
		// These stages are built once and reused by the options, reset and back-button paths,
		// unlike the menu and most other views, which are rebuilt on each visit.
		levelLabelStage = new LevelLabelStage(viewport);
		optionsStage = new OptionsStage(viewport, messages, audio, progress);
		confirmResetStage = new ConfirmResetStage(viewport, messages, progress);
	}

	private void showMenu(){

		menuStage = new MenuStage(viewport);
		menuStage.init(messages, progress);
		setViewWithTransition(menuStage);

		// Disposed after 0.45 + 0.2 = 0.65 s, once the menu has replaced the level, so the level
		// is not disposed while still drawn. A level started in the meantime stays.
		final Level shownLevel = level;
		Timer.schedule(new Task(){
			@Override
			public void run() {
				if(level == shownLevel) disposeLevel();
			}
		}, Config.TRANSITION_TIME + 0.2f);
		
		messages.broadcast(new Event("play_menu_music"));
	}

	/**
	 * Swaps to the existing menuStage at once, with no fade-out or delay, and disposes the level
	 * immediately. menuStage must already exist from an earlier showMenu. It overwrites
	 * stageToShow, and clearing transitioning lets the next change proceed at once.
	 */
	private void showMenuFast(){
		stageToShow = menuStage;
		setAndTransitionStage();
		disposeLevel();
		transitioning = false;
	}

	private void showLevelSelectScreen(){
		levelSelect = new LevelSelect(viewport, camera, messages, progress);
		levelSelect.init();
		setViewWithTransition(levelSelect);
	}

	private void showCongratStage(){
		congratsStage = new CongratsStage(viewport, messages, progress);
		setViewWithTransition(congratsStage);
	}

	private void showPurchaseStage() {
		purchaseStage = new ConfirmPurchaseStage(viewport, messages, progress, actionResolver);
		setViewWithTransition(purchaseStage);
	}

	/**
	 * Despite its name, exits the application instead of showing a stage.
	 */
	private void showRestartStage() {		
		Gdx.app.exit();
	}

	private void showRewardsPage(){
		rewardsStage = new HatUnlockStage(viewport, messages, progress);
		rewardsStage.refresh();
		setViewWithTransition(rewardsStage);
	}

	/**
	 * The Level object is created now, but it is initialized only after the label has shown. The
	 * current view fades for 0.45 s and the label appears. At 1.25 + 0.45 = 1.7 s the level is
	 * initialized and a second transition starts, so the level appears at about 2.15 s. By then
	 * the label's guard has cleared at 0.9 s.
	 */
	private void startLevel(final int levelNum){
		level = new Level(viewport, camera, messages, progress);
		levelLabelStage.init(levelNum);
		setViewWithTransition(levelLabelStage);
		Timer.instance().scheduleTask(new Task(){
			@Override
			public void run() {
				level.init(levelNum);
				setViewWithTransition(level);
			}	
		}, Config.LEVEL_LABEL_TIME + Config.TRANSITION_TIME);
		Timer.instance().start();
		// onNotify also receives this event and uses it to schedule the background change and the
		// analytics call.
		messages.broadcast(new Event("start_level", levelNum));
	}



	/**
	 * Used for Screen targets; Java picks the overload from the argument's static type. Timeline:
	 * at 0 s the current view fades out, at 0.45 s the screen becomes active and fades in, and at
	 * 0.9 s transitioning clears.
	 */
	private void setViewWithTransition(final Screen screen){
		if(! transitioning){
			transitioning = true;
			transitionOutCurrentView();

			Timer.schedule(new Task(){
				@Override
				public void run() {
					setView(screen);
					screen.transitionIn();
				}			
			}, Config.TRANSITION_TIME);

			scheduleTransitionFalse();
		}
	}
	
	/**
	 * Shared slot read by setAndTransitionStage. Both the delayed task and showMenuFast write it,
	 * and the last write wins.
	 */
	TransitionStage stageToShow;
	private void setViewWithTransition(TransitionStage stage){
		
		if(! transitioning){
			transitioning = true;
			transitionOutCurrentView();
			
			stageToShow = stage;
			timer.start();
			Timer.schedule(
				new Task(){					
					@Override
					public void run() {
						setAndTransitionStage();
						// Stage transitions clear the guard as soon as the stage is shown at 0.45
						// s. The 0.9 s task from scheduleTransitionFalse still runs afterwards and
						// sets it false again.
						transitioning = false;
					}			
				}, Config.TRANSITION_TIME);

			scheduleTransitionFalse();
		}		
	}

	private void scheduleTransitionFalse(){
		Timer.schedule(new Task(){
			@Override
			public void run() {
				transitioning = false;
			}					
			
		}, Config.TRANSITION_TIME * 2);
	}

	private void setAndTransitionStage(){
		setView(stageToShow);
		stageToShow.transitionIn();
	}

	/**
	 * Because only one view is active, at most one of these calls fires. A Stage that is not a
	 * TransitionStage gets no fade-out.
	 */
	private void transitionOutCurrentView(){
		if(activeScreen != null) {
			activeScreen.transitionOut();
		}

		if(activeStage instanceof TransitionStage){
			TransitionStage currentStage = (TransitionStage)activeStage;
			currentStage.transitionOut();
		}
	}

	/**
	 * Input switches here immediately, so the new view takes touches from the moment it is set,
	 * before its fade-in ends.
	 */
	private void setView(Screen screen){
		activeStage = null;
		activeScreen = screen;
		setInput(screen);
	}

	private void setView(Stage stage){
		activeScreen = null;
		activeStage = stage;
		setInput(stage);
	}

	/**
	 * This class comes first in the multiplexer, so keyDown sees each key before the view does.
	 * Because keyDown returns false, the key still passes on to the view.
	 */
	private void setInput(Screen screen){
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(screen.getInputHandler());
		Gdx.input.setInputProcessor(multiplexer);
	}

	private void setInput(Stage stage){
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
	}

	private void renderLoadingScreen(float delta){
		loadingStage.act(delta);
		loadingStage.draw();
	}

	/**
	 * Nulling the field makes repeat calls harmless; the delayed task in showMenu and dispose may
	 * both reach it.
	 */
	private void disposeLevel(){		
		if(level != null) {
			level.dispose();
			level = null;
		}
	}

	@Override
	public void render () {
		// Caps the frame step at 0.05 s, so a 0.5 s stall advances animations by only 0.05 s.
		float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.05f);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.enableBlending();
		
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


		if(! texturesLoaded){
			// AssetManager.update loads a slice of the queue and returns true once everything is
			// loaded. Until then only the loading stage is drawn, and bgStage does not exist yet.
			if( ! Assets.instance.assetManager.update()){  //: assets are still loading
				renderLoadingScreen(delta);
				return;
			}else{
				texturesLoaded = true;
				
				try {	Thread.sleep(50);  } catch (InterruptedException e) {  e.printStackTrace();  }
				
			}
		}

		if(texturesLoaded && ! initialized){
			initLoaded();
			initialized = true;
		}
		
		// Fallback: if the loading stage is still active with no transition running, for example
		// because showMenu's request was dropped, this moves to the menu.
		if(! transitioning && activeStage != null && (activeStage instanceof LoadingStage))
			setViewWithTransition(menuStage);
		
		
		
        // The background is drawn first, so the active view is drawn on top of it.
        bgStage.act(delta);
        bgStage.draw();
        	      
		
		if(activeStage != null) {
			activeStage.act(delta);
			activeStage.draw();
		}

		// Screens are only drawn here; no act call is made for them.
		if(activeScreen != null) {
			activeScreen.draw();
			
		}
		
		
	}

	@Override
	public void onNotify(Event event) {
		if(event.getName().equals("main_menu")){
			showMenu();
			actionResolver.trackEvent("Main Menu", "view");
		}
		else if (event.getName().equals("main_menu_fast")){
			showMenuFast();
			actionResolver.trackEvent("Main Menu", "view");
		}
		else if(event.getName().equals("level_select_screen")){
			showLevelSelectScreen();
			actionResolver.trackEvent("Level Select", "view");
		}
		else if(event.getName().equals("return_to_level")){
			backToLevel = (int) event.getValue();
		}
		else if(event.getName().equals("rewards_page")){
			showRewardsPage();
			actionResolver.trackEvent("Rewards Page", "view");
		}
		else if(event.getName().equals("level_select")){
			// If a level is showing, it fades out and is disposed 0.45 s later before the new
			// level starts. Otherwise the new level starts now.
			final int levelNum = (int) event.getValue();
			progress.setLastLevelPlayed(levelNum);
			Timer.instance().start();
			if(level != null){				
				level.transitionOut();
				Timer.instance().scheduleTask(
					new Task(){
						@Override
						public void run() {
							disposeLevel();
							startLevel(levelNum);
						}			
					},Config.TRANSITION_TIME);
			}
			else {
				startLevel(levelNum);
			}



			messages.broadcast(new Event("stop_menu_music"));
		}
		else if(event.getName().equals("level_select_fast")){
			// Unlike level_select, this disposes the current level at once, with no fade-out.
			if(level != null)
				disposeLevel();
			startLevel( (int) event.getValue());
		}
		else if(event.getName().equals("congrats_stage")){
			showCongratStage();
		}
		else if(event.getName().equals("restart_stage")) {
			showRestartStage();
		}
		if(event.getName().equals("back_button")){
			// On the menu or restart stage, Back quits the app.
			if(activeStage != null && ((activeStage instanceof MenuStage) || (activeStage instanceof RestartStage)))
				Gdx.app.exit();
			else if(activeScreen != null && (activeScreen instanceof Level) && level.state == Level.State.END)
				showMenu();
			else if(activeStage != null && (activeStage instanceof HatUnlockStage) ){
				// When a level was stored, startLevel has already started a transition, so the
				// following menu request is dropped by the guard. With nothing stored, the menu is
				// shown.
				if(backToLevel != -1){
					disposeLevel();
					startLevel(backToLevel);
					backToLevel = -1;
				}
				setViewWithTransition(menuStage);
			}
			else if(activeScreen != null){
				if(activeScreen instanceof LevelSelect)
					showMenu();
			}
			else if(activeStage != null && activeStage instanceof OptionsStage)
				showMenu();
			else if(activeStage != null && activeStage instanceof ConfirmPurchaseStage)
				showMenu();
			else if(activeStage != null && activeStage instanceof CongratsStage)
				if(progress.isFull()) showMenu(); else showPurchaseStage();

			else if(activeStage != null && activeStage instanceof ConfirmResetStage)
				setViewWithTransition(optionsStage);
		}
		if(event.getName().equals("fullVersion")){
			showPurchaseStage();
		}
		if(event.getName().equals("tweet")){
			this.actionResolver.tweet("Poly Path is a great game! ");
		}
		if(event.getName().equals("rate")){
			this.actionResolver.rate();
		}
		if(event.getName().equals("show_ad")){
			// Ads are shown only when the full version is not owned and a resolver exists.
			if(! progress.isFull() && actionResolver != null) actionResolver.showAd();
			Timer.instance().start();
		}
		if(event.getName().equals("level_failed")){
			// The level number becomes the label string; for example, 12 gives "12".
			actionResolver.trackEvent("Level stage", "Level Failed", ""+event.getValue());
		}
		if(event.getName().equals("level_success")){
			actionResolver.trackEvent("Level stage", "Level Success", ""+event.getValue());
		}
		if(event.getName().equals("level_skipped")){
			actionResolver.trackEvent("Level stage", "Level Skipped", ""+event.getValue());
		}
		if(event.getName().equals("start_level")){
			final int levelNum = (int) event.getValue();
			Timer.instance().scheduleTask(
				new Task(){
					@Override
					public void run() {
						// Runs at 1.25 / 2 = 0.625 s, while the level label is still on screen.
						bgStage.transitionTo(DynamicBackgroundStage.getBgForLevel(levelNum));
					}			
				}, Config.LEVEL_LABEL_TIME / 2);		
			
			actionResolver.trackEvent("Level stage", "start level", ""+levelNum);
		}
		if(event.getName().equals("options")){
			setViewWithTransition(optionsStage);
		}
		else if (event.getName().equals("reset_game_stage"))
			setViewWithTransition(confirmResetStage);
		
		if(event.getName().equals("screen_shake"))
			EffectStage.effectShakeScreen();
		if(event.getName().equals("screen_flash"))
			bgStage.flash();	
	}


	@Override
	public void dispose () {
		// Views that were never created are still null and are skipped.
		Screen[] screens = { level, levelSelect};
		for(Screen screen : screens)
			if(screen != null) screen.dispose();
		
		Stage[] stages = { levelLabelStage, loadingStage, menuStage, bgStage, optionsStage, confirmResetStage,
				congratsStage, purchaseStage, rewardsStage};
		for(Stage stage : stages)
			if(stage != null) stage.dispose();
		batch.dispose();
		
		Assets.instance.dispose();
	}

	@Override public void resize(int width, int height) {
		viewport.update(width, height);
	}

	@Override public void pause() {
		if(activeScreen != null) activeScreen.pause();
	}

	@Override public void resume() {
		// Restarts the global Timer before resuming the active screen.
		Timer.instance().start();
		if(activeScreen != null) activeScreen.resume();
	}

	/* InputProcessor methods */

	@Override
	public boolean keyDown(int keycode) {

		// Escape, on desktop, and Android Back both become a single back_button event, handled in
		// onNotify.
		if( keycode == Keys.ESCAPE || keycode == Keys.BACK)
			messages.broadcast(new Event("back_button"));

		return false;
	}

	@Override public boolean keyUp(int keycode) { 	return false; }
	@Override public boolean keyTyped(char character) { return false; }
	@Override public boolean touchDown(int screenX, int screenY, int pointer, int button) { return false; }
	@Override public boolean touchUp(int screenX, int screenY, int pointer, int button) { return false; }
	@Override public boolean touchDragged(int screenX, int screenY, int pointer) { return false; }
	@Override public boolean mouseMoved(int screenX, int screenY) { return false; }
	@Override public boolean scrolled(int amount) { return false; }



}
