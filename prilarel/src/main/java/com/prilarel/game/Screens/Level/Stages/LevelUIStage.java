/*
 * Builds and runs the overlay drawn on top of a level: a speed button, a score label, an end
 * message, a pause menu, a row of stars, end-of-level buttons and an unlock stamp, all placed in a
 * space 100 units wide. The owning Level calls slideIn, showPause/clearPause, showEndStars,
 * showEndScore, showSuccess/showFailure and showUnlockStamp. The button listeners mostly answer by
 * broadcasting named Events on level.messages; the pause menu's Retry and Main Menu also call
 * hideLevel and resume on the level directly. Each frame, draw checks the touch point against the
 * speed button to switch speeding on or off, refreshes the score text, and shows the black
 * backdrop only while the level is PAUSED. Delayed reveals are scheduled with libGDX Timer tasks,
 * which run after a number of seconds and are separate from actor actions.
 */
package com.prilarel.game.Screens.Level.Stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.prilarel.game.Assets.Assets;
import com.prilarel.game.Config;
import com.prilarel.game.Screens.Level.Level;
import com.prilarel.game.Screens.LevelSelect.Stages.LevelSelectStage;
import com.prilarel.game.Services.Event;
import com.prilarel.game.Services.Font;
import com.prilarel.game.Services.Progress;
import com.prilarel.game.Services.Vocabulary;
import com.prilarel.game.Stages.EffectStage;
import com.prilarel.game.Stages.TransitionStage;

public class LevelUIStage extends TransitionStage {
	/**
	 * Reused on every frame by draw; unproject writes into this vector and returns it, so the
	 * assignment there keeps the same object.
	 */
	private Vector3 localTouchPosition = new Vector3(0,0,0);
	private static final float SPEED_BTN_SIZE = 10;
	private static final float SPEED_BTN_OPACITY = 0.7f;
	private static final float SPEED_BTN_X = 65;
	private static final float SPEED_BTN_Y = 5;
	private static final float SLIDE_IN_TIME = 0.5f;
	private static final float END_BTNS_Y = 25;
	private static final float PAUSE_BTNS_Y = 29;
	private static final float END_BTNS_TABLE_WIDTH = 44;
	private static final float PAUSE_OFFSET = 20;
	private static final float STARS_Y = 50;
	private static final float STAR_SIZE = 15;
	/**
	 * Gives 30 units, so showEndStars places the table's left edge at 50 - 15 = 35.
	 */
	private static final float STAR_TABLE_WIDTH = STAR_SIZE*2;
	private static final float STAR_DELAY_TIME = 0.5f;
	private static final float STAR_FADE_TIME = 0.2f;
	private static final float FINAL_MSG_Y_TOP = 40;
	private static final float END_BTNS_PADDING = 2;
	private static final float LABEL_HEIGHT = 20;
	private static final float LABEL_SIZE_MULTIPLIER = 0.7f;
	private static final float LABEL_MULTIPLIER = 2;
	private static final float FINAL_LABEL_ZOOM = 1.4f;
	private static final float FINAL_LABEL_Y_OFFSET = 13;
	private static final float LARGE_BTN_FONT = 0.042f;
	private static final float STAMP_SIZE = 15;
	private static final float STAMP_X = 61;
	private static final float STAMP_Y = 85.5f;
	private static final float STAMP_TIME = 0.25f;
	private static final float STAMP_ROTATE = 20;
	private Progress progress;
    private Image blackBg;
    private Container scoreContainer;
    private Container endMsgContainer;
    private Label scoreLabel;
    private Label endMsgLabel;

    private Level level;
    private Viewport viewport;
    private Label hatLabel;
    
    private Table pauseTable;
    private Table endBtns;
    
	private Button speedButton;
	
    public LevelUIStage(Viewport viewport, Batch batch, Level level, Progress progress) {
        super(viewport, batch);
        this.progress = progress;
        this.level = level;
        this.viewport = viewport;
        
        // The backdrop covers the whole 100x100 area and is added first, so every later actor
        // draws above it; draw decides its visibility from the level state.
        blackBg = new Image(Assets.instance.blackBg);
        blackBg.setPosition(0,0);
        blackBg.setSize(100, 100);
        addActor(blackBg);
        
        // Actors draw in the order they are added, so the pause table, created last here, draws
        // above the score and end message.
        createSpeedButton();
        createScore();
        createEndMsg();
        createPauseTable();
    }

    private void createSpeedButton() {
    	speedButton = com.prilarel.game.Services.Button.instance.speedButton();
		speedButton.setWidth(SPEED_BTN_SIZE);
		speedButton.setHeight(SPEED_BTN_SIZE);
		speedButton.setPosition(SPEED_BTN_X,SPEED_BTN_Y);
		// The button starts fully transparent. After three transition times it tints to white at
		// 0.7 alpha over one more transition time.
		speedButton.getColor().a = 0;
		addActor(speedButton);
		speedButton.addAction(Actions.delay(Config.TRANSITION_TIME*3, 
				Actions.color(
					new Color(1,1,1,SPEED_BTN_OPACITY), 
					Config.TRANSITION_TIME)));
    }
    
    private void createScore() {
    	LabelStyle labelStyle = new LabelStyle();
    	labelStyle.font = Font.instance.fontMediumBold;
        // The starting text is only a placeholder, because draw replaces it with getScoreText() on
        // every frame.
        scoreLabel = new Label(getScoreText(), labelStyle);
        scoreLabel.setAlignment(Align.top, Align.center);
        scoreLabel.setFontScale(0.045f);
        scoreContainer = new Container<Label>(scoreLabel);
        scoreContainer.setTransform(true);
        // The score starts at y 123 and transparent; slideIn later moves it down to y 82 while
        // fading it in.
        scoreContainer.setPosition(1, 123);
        scoreContainer.setHeight(LABEL_HEIGHT);
        scoreContainer.setWidth(100);
        addActor(scoreContainer);
        // fadeOut with zero duration sets alpha to 0 the next time the stage acts, which keeps the
        // score hidden until slideIn.
        scoreContainer.addAction(Actions.fadeOut(0));
    }
    private void createPauseTable() {
    	pauseTable = new Table();
    	// 44 * 0.75 = 33 units wide for each pause button.
    	float pause_btn_width = END_BTNS_TABLE_WIDTH*0.75f; //33
    	pauseTable.setWidth(pause_btn_width);
    	// Sized as three long-button heights at width 33 plus 3 extra units for the gaps between
    	// rows.
    	pauseTable.setHeight(com.prilarel.game.Services.Button.BTN_LONG_RATIO*pause_btn_width*3+3);
    	
    	TextButton pauseContinueBtn    = com.prilarel.game.Services.Button.instance.rectLongButton("Continue", pause_btn_width);
    	TextButton pauseRetryBtn       = com.prilarel.game.Services.Button.instance.rectLongButton("Retry ", pause_btn_width);
    	TextButton pauseMainMenuButton = com.prilarel.game.Services.Button.instance.rectLongButton("Main Menu", pause_btn_width);
    	pauseTable.row();
    	pauseTable.add(pauseContinueBtn)
    	          .width(pause_btn_width)
    			  .height(com.prilarel.game.Services.Button.BTN_LONG_RATIO*pause_btn_width)
    			  .padTop(2);
    	pauseTable.row();
    	pauseTable.add(pauseRetryBtn)
    	          .width(pause_btn_width)
    			  .height(com.prilarel.game.Services.Button.BTN_LONG_RATIO*pause_btn_width)
    			  .padTop(2.2f);
    	pauseTable.row();
    	pauseTable.add(pauseMainMenuButton)
    	          .width(pause_btn_width)
    			  .height(com.prilarel.game.Services.Button.BTN_LONG_RATIO*pause_btn_width)
    			  .padTop(1.8f);
    	pauseTable.row();
    	
    	addActor(pauseTable);
    	pauseTable.setVisible(false);
    	// Centred horizontally at (100 - 33) / 2 = 33.5 and parked below the bottom edge at y -12,
    	// hidden until showPause slides it up.
    	pauseTable.setPosition((100-pause_btn_width)/2,-12);
    	
    	pauseContinueBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Each pause button first broadcasts "button" and then does its own action;
				// Continue hands the resume over to resumeFromPause.
				level.messages.broadcast(new Event("button"));
				resumeFromPause();
			}
		});
    	pauseRetryBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				level.messages.broadcast(new Event("button"));
				reset();
			}
		});
    	pauseMainMenuButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				level.messages.broadcast(new Event("button"));
				// Music is stopped before leaving for the main menu; this path never schedules
				// "play_music".
				level.messages.broadcast(new Event("stop_music"));
				goToMainMenu();
			}
		});
    	
    }
    
    private void createEndMsg() {
    	LabelStyle labelStyle = new LabelStyle();
    	labelStyle.font = Font.instance.fontMediumBold;
        endMsgLabel = new Label(getScoreText(), labelStyle);
        endMsgLabel.setAlignment(Align.center, Align.bottom);
        endMsgContainer = new Container<Label>(endMsgLabel);
        endMsgContainer.setTransform(true);
        // Placed at y 40 + 20 = 60, fully transparent until slideEndMessage fades it in.
        endMsgContainer.setPosition(1, FINAL_MSG_Y_TOP + LABEL_HEIGHT);
        endMsgContainer.setHeight(LABEL_HEIGHT);
        endMsgContainer.setWidth(100);
        addActor(endMsgContainer);
        endMsgContainer.addAction(Actions.fadeOut(0));
    }
    
    private String getScoreText() {
    	// For example, a score of 7 on a level with 12 dots gives "7/12".
    	return level.getScore()+"/"+level.numDots();
    }
    
    /**
     * Fades the score in while moving it from y 123 to y 82 over 0.5 seconds; pow4Out makes it
     * move fast at first and settle slowly.
     */
    public void slideIn() {
    	scoreContainer.addAction(Actions.parallel(
				Actions.fadeIn(SLIDE_IN_TIME), 
				Actions.moveTo(1,82,SLIDE_IN_TIME,Interpolation.pow4Out)
				));
    }
    
    /**
     * Runs 0.3 seconds after the call. The container is scaled by 1.274 and its x is moved to
     * -(0.274) * 100 / 2 = -13.7; at this scale the 100-wide container becomes 127.4 wide, so it
     * spans -13.7 to 113.7 and stays centred on 50. The msg parameter is final so the Timer task
     * can use it.
     */
    public void slideEndMessage(final String msg) {
    	Timer.schedule(new Task() {
    	    @Override
    	    public void run() {
    	    	float label_zoom = 1.274f;
    	        endMsgLabel.setText(msg);
    	        endMsgLabel.setAlignment(Align.bottom);
    	        endMsgContainer.addAction(
    	        		Actions.parallel(
    	        				Actions.fadeIn(SLIDE_IN_TIME), 
    	        				Actions.scaleTo(label_zoom, label_zoom,1,Interpolation.pow4Out),
    	        				Actions.moveTo(-(label_zoom-1)*100/2, FINAL_MSG_Y_TOP+LABEL_HEIGHT,1,Interpolation.pow4Out)
    	    	));
    	    }
    	}, 0.3f);    	
    }

    /**
     * Used by the Retry buttons shown at the end of a level. It may request an ad, empties the
     * level's stage, stops the music, schedules the music to restart, and finally asks for the
     * current level through "level_select".
     */
    private void retry() {
    	if(shouldShowAd()) {
    		level.messages.broadcast(new Event("show_ad"));
    	}
    	// toArray copies the actors into a new Java array, so calling remove inside the loop does
    	// not change the sequence being walked.
    	for (Actor a : level.levelStage.getActors().toArray()) {
			a.remove();
		}
    	level.messages.broadcast(new Event("stop_music"));
    	
    	// Timer delays are in seconds, so "play_music" is broadcast 80 seconds after this call.
    	float delay = 80;
    	Timer.schedule(new Task() {
		    @Override
		    public void run() {
		    	level.messages.broadcast(new Event("play_music"));
		    }
		}, delay);
    	level.messages.broadcast(new Event("level_select",level.getCurrentLevel()));
    }
    private boolean shouldShowAd() {
    	// An ad is shown only when the level ran at least Config.AD_AFTER_SEC, the session game
    	// count is divisible by 3 and the level number is above 3. For example, 6 games on level 5
    	// past the time limit gives true. A count of 0 also passes the modulo test.
    	boolean fast_return = level.time < Config.AD_AFTER_SEC;
    	return !fast_return && Level.gamesPlayedSession % 3 == 0 && level.getCurrentLevel() > 3;
    }
    /**
     * Same test as shouldShowAd, but the count must be even and the level number above 10. This is
     * used only by the pause menu's Retry.
     */
    private boolean shouldShowResetAd() {
    	boolean fast_return = level.time < Config.AD_AFTER_SEC;
    	return !fast_return && Level.gamesPlayedSession % 2 == 0 && level.getCurrentLevel() > 10;
    }
    /**
     * Even game count and level number above 3; checked only when the Skip button is pressed
     * without the full progress.
     */
    private boolean shouldShowSkipAd() {
    	boolean fast_return = level.time < Config.AD_AFTER_SEC;
    	return !fast_return && Level.gamesPlayedSession % 2 == 0 && level.getCurrentLevel() > 3;
    }
    /**
     * Restart from the pause menu. The level is hidden and resumed, and clearPause(0) hides the
     * menu at once. Then "level_select_fast" reloads the current level, and the music is stopped
     * and rescheduled 80 seconds later, as in retry.
     */
    private void reset() {
    	if(shouldShowResetAd()) {
    		level.messages.broadcast(new Event("show_ad"));
    	}
    	level.hideLevel();
    	level.resume();
    	clearPause(0);
    	level.messages.broadcast(new Event("level_select_fast",level.getCurrentLevel()));
    	level.messages.broadcast(new Event("stop_music"));
    	float delay = 80;
    	Timer.schedule(new Task() {
		    @Override
		    public void run() {
		    	level.messages.broadcast(new Event("play_music"));
		    }
		}, delay);
    }
    /**
     * Leaves through the same hide, resume and clear steps as reset, then broadcasts
     * "main_menu_fast" with the value 1f.
     */
    private void goToMainMenu() {
    	level.hideLevel();
    	level.resume();
    	clearPause(0);
    	level.messages.broadcast(new Event("main_menu_fast",1f));
    }
    
    /**
     * Each call builds and adds a new star table; nothing here removes an earlier one.
     */
    public void showEndStars(int stars) {
    	Table starsTable = createStarsTable(stars);
    	addActor(starsTable);
    	starsTable.setPosition(100/2-STAR_TABLE_WIDTH/2, STARS_Y);
    }
    /**
     * Grows the score label to 1.4x over 0.5 seconds. The move to x = -100 * 0.4 / 2 = -20 keeps
     * the enlarged 100-wide container centred, and it rises to y 70.
     */
    public void showEndScore(int score) {
    	scoreContainer.addAction(Actions.parallel(
				Actions.scaleTo(FINAL_LABEL_ZOOM, FINAL_LABEL_ZOOM, 0.5f, Interpolation.pow4Out),
				Actions.moveTo(-100*(FINAL_LABEL_ZOOM-1)/2,70,SLIDE_IN_TIME,Interpolation.pow4Out)
				));
    }
    
    /**
     * clearActions stops any slide still running from clearPause. The table is then reset to y -20
     * and swings up to y 29. The backdrop's alpha is set to 0 and fades in over 0.25 seconds; draw
     * makes it visible only while the level is PAUSED.
     */
    public void showPause() {
    	scoreLabel.setVisible(true);
    	pauseTable.clearActions();
    	pauseTable.setVisible(true);
    	pauseTable.setPosition(pauseTable.getX(),-PAUSE_OFFSET);
    	pauseTable.addAction(Actions.moveTo(pauseTable.getX(),PAUSE_BTNS_Y,SLIDE_IN_TIME,Interpolation.swingOut));
    	
    	blackBg.setColor(1,1,1,0);
    	blackBg.addAction(Actions.fadeIn(0.25f));
    }
    /**
     * Slides the pause table down to y -20 over the given number of seconds, accelerating with
     * pow4In. With time 0 the table is hidden right away; otherwise a Timer task hides it after
     * the same number of seconds, once the slide has ended.
     */
    public void clearPause(float time) {
    	scoreLabel.setVisible(true);
    	pauseTable.clearActions();
    	pauseTable.addAction(Actions.moveTo(pauseTable.getX(),-PAUSE_OFFSET,time,Interpolation.pow4In));
    	if(time == 0) {
    		pauseTable.setVisible(false);
    	}
    	else {
			Timer.schedule(new Task() {
			    @Override
			    public void run() {
			    	pauseTable.setVisible(false);
			    }
			}, time);
    	}
    }
    
	/**
	 * Builds a temporary LevelSelectStage with its own SpriteBatch only to ask whether the next
	 * level's page is unlocked, then disposes both at the end.
	 */
	public void goToNextLevel() {
		int nextLevelNum = level.getCurrentLevel()+1;
		LevelSelectStage levelSelect = new LevelSelectStage(viewport, new SpriteBatch(), level.messages, progress);
		levelSelect.init();
		
    	// The branches are checked in order. Without full progress, at or past
    	// Config.MAX_FREE_LEVELS, this goes to "congrats_stage". A locked next page opens
    	// "level_select_screen". A level below Config.NUM_LEVELS loads the next level. Otherwise
    	// the last level was just finished, so progress is marked completed and "congrats_stage"
    	// is broadcast.
    	if(!progress.isFull() && level.getCurrentLevel() >= Config.MAX_FREE_LEVELS) {
    		level.messages.broadcast(new Event("congrats_stage"));
    	}
    	else if(!levelSelect.levelPageUnlocked(nextLevelNum)) {
    		level.messages.broadcast(new Event("level_select_screen"));
    	}
    	else if(level.getCurrentLevel() < Config.NUM_LEVELS) {
    		level.messages.broadcast(new Event("level_select", nextLevelNum));
    	}
    	else {
    		progress.setCompleted(true);
    		level.messages.broadcast(new Event("congrats_stage"));
    	}
		levelSelect.dispose();
		levelSelect.getBatch().dispose();
	}
    /**
     * The main button is Continue, which goes to goToNextLevel. The speed button fades out, and
     * the end buttons appear 1.5 seconds later. Three stars get a random congratulation, two get
     * "Not Bad!", and any other count gets no message.
     */
    public void showSuccess(int stars) {

		TextButton nextLevelBtn = com.prilarel.game.Services.Button.instance.rectLongButton("Continue", END_BTNS_TABLE_WIDTH);
		nextLevelBtn.getLabel().setFontScale(LARGE_BTN_FONT);
		nextLevelBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		    	level.messages.broadcast(new Event("button"));
				goToNextLevel();
			}
		});
		speedButton.addAction(Actions.fadeOut(Config.TRANSITION_TIME));
    	showEndButtonsDelay(nextLevelBtn, true, stars);
    	
    	if(stars == 3) {
    		slideEndMessage(Vocabulary.getRandomCongrats(level.getCurrentLevel()));
    	}
    	else if(stars == 2) {
    		slideEndMessage("Not Bad!");
    	}
		
    }

    /**
     * Mirrors showSuccess, but the main button is Retry, which calls retry(). One star shows "Try
     * Again...", two show "Not Bad!", and any other count shows no message.
     */
    public void showFailure(int stars) {

    	TextButton retryBtn = com.prilarel.game.Services.Button.instance.rectLongButton("Retry", END_BTNS_TABLE_WIDTH);
    	retryBtn.getLabel().setFontScale(LARGE_BTN_FONT);
    	retryBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				level.messages.broadcast(new Event("button"));
				retry();
			}
		});
    	speedButton.addAction(Actions.fadeOut(Config.TRANSITION_TIME));
    	showEndButtonsDelay(retryBtn, false, stars);
    	if(stars == 1) {
    		slideEndMessage("Try Again...");
    	}
    	else if(stars == 2){
    		slideEndMessage("Not Bad!");
    	}
    }
    
    /**
     * The listener acts on touchDown and returns true, which claims the touch. It then broadcasts
     * "rewards_page" and "return_to_level" with the next level number.
     */
    private void clickToRewardsPage(Actor a) {
    	a.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				level.messages.broadcast(new Event("rewards_page"));
				level.messages.broadcast(new Event("return_to_level",level.getCurrentLevel()+1));
				return true;
			}
		}); 
    }
    /**
     * Stacks the stamp, the hat image and an "UNLOCKED!" label around (61, 85.5), all turned 20
     * degrees. The stamp pops in by scaling up from zero over 0.25 seconds. The label appears once
     * that finishes, and touching any of the three parts opens the rewards page. Each call
     * replaces the hatLabel field.
     */
    public void showUnlockStamp(TextureRegion hat) {
    	hatLabel = Font.createLabel("UNLOCKED!");
    	hatLabel.setFontScale(0.023f);
    	Image hatImage = new Image(hat);
    	Image stampImage = new Image(Assets.instance.stamp);
		
		addActor(stampImage);
    	stampImage.setSize(STAMP_SIZE,STAMP_SIZE);
    	stampImage.setOrigin(STAMP_SIZE/2,STAMP_SIZE/2);
    	stampImage.setPosition(STAMP_X,STAMP_Y);
    	
		addActor(hatImage);
    	hatImage.setSize(STAMP_SIZE*0.6f,STAMP_SIZE*0.6f);
    	hatImage.setOrigin(STAMP_SIZE/2,STAMP_SIZE/2);
    	// The hat is 15 * 0.6 = 9 units square. It sits 2 units right of the stamp and 4.5 units
    	// above the stamp's bottom.
    	hatImage.setPosition(STAMP_X+2,STAMP_Y+(STAMP_SIZE*0.6f)/2);
    	hatImage.rotateBy(STAMP_ROTATE);
		
		addActor(hatLabel);
    	hatLabel.setSize(STAMP_SIZE,STAMP_SIZE/2);
    	hatLabel.setOrigin(STAMP_SIZE*2+0.5f,STAMP_SIZE*2+0.5f);
    	hatLabel.setPosition(STAMP_X-1.5f,STAMP_Y);
    	hatLabel.rotateBy(STAMP_ROTATE);
		
    	stampImage.setScale(0,0);
    	stampImage.addAction(Actions.scaleTo(1,1,STAMP_TIME));
    	hatImage.setScale(0,0);
    	// Moves the hat back by two of its widths (18 units) on both axes. The moveTo below reads
    	// the shifted position and adds 18 again, so the hat flies in from the lower left to its
    	// resting spot while it scales up.
    	hatImage.setPosition(hatImage.getX()-hatImage.getWidth()*2,hatImage.getY()-hatImage.getWidth()*2);
    	hatImage.addAction(Actions.parallel(
    			Actions.scaleTo(1,1,STAMP_TIME),
    			Actions.moveTo(hatImage.getX()+hatImage.getWidth()*2, hatImage.getY()+hatImage.getWidth()*2, STAMP_TIME)
    			));
    	// Kept hidden until the Timer task below calls showHatLabel after STAMP_TIME, once the
    	// stamp has finished scaling.
    	hatLabel.setVisible(false);
		Timer.instance().scheduleTask(new Task() {
		     @Override public void run() {showHatLabel();}}, STAMP_TIME);
    	clickToRewardsPage(stampImage);
    	clickToRewardsPage(hatImage);
    	clickToRewardsPage(hatLabel);
    }
    private void showHatLabel() {
    	hatLabel.setVisible(true);
    	
    }
    /**
     * Waits 1.5 seconds so the end message and stars can appear before the buttons. The arguments
     * are final so the Timer task can use them.
     */
    public void showEndButtonsDelay(final TextButton endActionBtn, final Boolean success, final int stars){
    	Timer.schedule(new Task() {
    	    @Override
    	    public void run() {
    	        showEndButtons(endActionBtn, success, stars);
    	    }
    	}, 1.5f);
    }
    
	/**
	 * Row one holds the main action button. Row two, subBtns, depends on progress, success and
	 * stars. Without full progress: a win adds Buy (three stars) or Retry, plus Rate; a loss adds
	 * Skip, which may show an ad. With full progress: a loss adds Skip with no ad; a three-star
	 * win adds one long Rate; other wins add Retry and Rate.
	 */
	public void showEndButtons(TextButton endActionBtn, Boolean success, int stars) {
		// Two medium buttons of 20.5 with pads of 1 + 0.5 on each fill 41 + 3 = 44 units, exactly
		// END_BTNS_TABLE_WIDTH.
		final float med_btn_width = 20.5f;
		endBtns = new Table();
		endBtns.setWidth(END_BTNS_TABLE_WIDTH);
		endBtns.add(endActionBtn)
			   .width(END_BTNS_TABLE_WIDTH)
			   .height(com.prilarel.game.Services.Button.BTN_LONG_RATIO*END_BTNS_TABLE_WIDTH)
			   .padBottom(.25f);
		
		Table subBtns = new Table();
		subBtns.setWidth(END_BTNS_TABLE_WIDTH);
		endBtns.row();
		// success is a boxed Boolean and is unboxed here; the callers in this class always pass
		// true or false.
		if(!progress.isFull()) {
			if(success) {
				
				if(stars == 3) {
					final TextButton fullVersionBtn = com.prilarel.game.Services.Button.instance.rectMedButton("Buy", med_btn_width);
					fullVersionBtn.padRight(1);
					fullVersionBtn.setWidth(med_btn_width);
					subBtns.add(fullVersionBtn)
								.width(med_btn_width)
								.height(com.prilarel.game.Services.Button.BTN_MED_RATIO*med_btn_width)
								.padRight(1)
								.padLeft(0.5f);
	
					fullVersionBtn.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeListener.ChangeEvent event, Actor actor) {
							level.messages.broadcast(new Event("button"));
							level.messages.broadcast(new Event("fullVersion",level.getCurrentLevel()));
						}
					});
					fullVersionBtn.getLabel().setAlignment(Align.bottom);
				}
				else {
					final TextButton successRetryBtn = com.prilarel.game.Services.Button.instance.rectMedButton("Retry",med_btn_width);
					successRetryBtn.padRight(1);
					successRetryBtn.getLabel().setAlignment(Align.bottom);
					successRetryBtn.setWidth(med_btn_width);
					subBtns.add(successRetryBtn)
								.width(med_btn_width)
								.height(com.prilarel.game.Services.Button.BTN_MED_RATIO*med_btn_width)
								.padRight(1)
								.padLeft(0.5f);
					
					successRetryBtn.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeListener.ChangeEvent event, Actor actor) {
							level.messages.broadcast(new Event("button"));
							retry();
						}
					});
				}
				
				final TextButton rateBtn = com.prilarel.game.Services.Button.instance.rectMedButton("Rate", med_btn_width);
				rateBtn.getLabel().setAlignment(Align.bottom);
				rateBtn.setWidth(med_btn_width);
				rateBtn.padRight(1);
				subBtns.add(rateBtn)
									.width(med_btn_width)
									.height(com.prilarel.game.Services.Button.BTN_MED_RATIO*med_btn_width)
									.padLeft(1)
									.padRight(0.5f);
				
				rateBtn.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				    	level.messages.broadcast(new Event("button"));
						level.messages.broadcast(new Event("rate",level.getCurrentLevel()));
					}
				});
			}
			else{
				TextButton skipAd = com.prilarel.game.Services.Button.instance.rectLongButton("Skip",END_BTNS_TABLE_WIDTH);
				skipAd.getLabel().setFontScale(LARGE_BTN_FONT);
				skipAd.getLabel().setAlignment(Align.bottom);
				subBtns.add(skipAd)
							.width(END_BTNS_TABLE_WIDTH)
							.height(com.prilarel.game.Services.Button.BTN_LONG_RATIO*END_BTNS_TABLE_WIDTH);
				skipAd.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				    	level.messages.broadcast(new Event("button"));
						// The ad request goes out before "level_skipped", so it comes before the
						// move to the next level.
						if(shouldShowSkipAd()) {
							level.messages.broadcast(new Event("show_ad"));
						}
						
						level.messages.broadcast(new Event("level_skipped",level.getCurrentLevel()));
						goToNextLevel();
					}
				});
			}
		}
		else {
			if(!success) {
				TextButton skipNoAd = com.prilarel.game.Services.Button.instance.rectLongButton("Skip",END_BTNS_TABLE_WIDTH);
				skipNoAd.setWidth(END_BTNS_TABLE_WIDTH);
				skipNoAd.getLabel().setFontScale(LARGE_BTN_FONT);
				subBtns.add(skipNoAd)
							.width(END_BTNS_TABLE_WIDTH)
							.height(com.prilarel.game.Services.Button.BTN_LONG_RATIO*END_BTNS_TABLE_WIDTH);
				skipNoAd.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				    	level.messages.broadcast(new Event("button"));
						level.messages.broadcast(new Event("level_skipped",level.getCurrentLevel()));
						goToNextLevel();
					}
				});
			}
			else {
				if(stars == 3) {
					final TextButton rateBtn = com.prilarel.game.Services.Button.instance.rectLongButton("Rate", END_BTNS_TABLE_WIDTH);
					rateBtn.setWidth(med_btn_width);
					rateBtn.getLabel().setFontScale(LARGE_BTN_FONT);
					subBtns.add(rateBtn)
								.width(END_BTNS_TABLE_WIDTH)
								.height(com.prilarel.game.Services.Button.BTN_LONG_RATIO*END_BTNS_TABLE_WIDTH);
					rateBtn.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					    	level.messages.broadcast(new Event("button"));
							level.messages.broadcast(new Event("rate", level.getCurrentLevel()));
						}
					});
				}
				else {
					final TextButton successRetryBtn = com.prilarel.game.Services.Button.instance.rectMedButton("Retry",med_btn_width);
					successRetryBtn.padRight(1);
					successRetryBtn.setWidth(med_btn_width);
					subBtns.add(successRetryBtn)
								.width(med_btn_width)
								.height(com.prilarel.game.Services.Button.BTN_MED_RATIO*med_btn_width)
								.padRight(1)
								.padLeft(0.5f);
					successRetryBtn.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					    	level.messages.broadcast(new Event("button"));
							retry();
						}
					});
					final TextButton rateBtn = com.prilarel.game.Services.Button.instance.rectMedButton("Rate",med_btn_width);
					rateBtn.setWidth(med_btn_width);
					rateBtn.padRight(1);
					subBtns.add(rateBtn)
								.width(med_btn_width)
								.height(com.prilarel.game.Services.Button.BTN_MED_RATIO*med_btn_width)
								.padLeft(1)
								.padRight(0.5f);
					rateBtn.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					    	level.messages.broadcast(new Event("button"));
							level.messages.broadcast(new Event("rate", level.getCurrentLevel()));
						}
					});
				}
			}
		}
		// The second row is always added, even when no branch put a button in it.
		endBtns.add(subBtns).width(END_BTNS_TABLE_WIDTH);
		// Centred at x = 50 - 22 = 28 and starting below view at y -10.
		endBtns.setPosition(100/2-END_BTNS_TABLE_WIDTH/2, -10);
		endBtns.getColor().a = 0;
		addActor(endBtns);
		// Rises to y 25 while fading from alpha 0 over 0.5 seconds; swingOut overshoots slightly
		// before it settles.
		endBtns.addAction(Actions.parallel(
				Actions.moveTo(100/2-END_BTNS_TABLE_WIDTH/2, END_BTNS_Y,SLIDE_IN_TIME,Interpolation.swingOut),
				Actions.fadeIn(SLIDE_IN_TIME)
				));
	}
	
	/**
	 * Star i uses the complete texture when num > i. For example, num 2 gives complete, complete,
	 * incomplete; num 0 or less gives three incomplete stars, and anything above 3 gives three
	 * complete ones.
	 */
	private Table createStarsTable(int num) {
		Table starsTable = new Table();
		starsTable.setWidth(STAR_TABLE_WIDTH);
		starsTable.setHeight(STAR_SIZE);
		for(int i=0;i<3;i++) {
			TextureRegion starTexture;
			if(num > i) {
				starTexture = Assets.instance.starComplete;
			}
			else {
				starTexture = Assets.instance.starIncomplete;
			}
			Image star = new Image(new TextureRegionDrawable (starTexture));
			star.setWidth(STAR_SIZE);
			star.setHeight(STAR_SIZE);
			star.getColor().a = 0;
			// Delays of 0.5 * (i + 1) + 0.15 give 0.65, 1.15 and 1.65 seconds, so the stars fade
			// in one at a time.
			float delay = STAR_DELAY_TIME*(i+1)+0.15f;
			Timer.schedule(new Task() {
			    @Override
			    public void run() {
			        star.addAction(Actions.fadeIn(STAR_FADE_TIME));
			    }
			}, delay);
			starsTable.add(star).width(STAR_SIZE);
		}
		starsTable.setVisible(true);
		return starsTable;
	}

	private void resumeFromPause() {
		level.messages.broadcast(new Event("resume_from_pause"));
		level.messages.broadcast(new Event("play_music"));
	}
	
	/**
	 * The ripple is started only when the level is not already speeding, so holding the button
	 * does not broadcast it on every frame. The ripple is placed at the button's centre minus 1 on
	 * each axis: (65 + 5 - 1, 5 + 5 - 1) = (69, 9).
	 */
	private void startSpeeding() {
		if(!level.speeding){
			level.messages.broadcast(new Event("effect_ripple_hold", new Vector2(speedButton.getX()+speedButton.getWidth()/2-1,speedButton.getY()+speedButton.getHeight()/2-1)));
		}
		level.ensureSpeeding();
	}
	/**
	 * The ripple is cleared only when the level was speeding; ensureNotSpeeding is still called on
	 * every frame.
	 */
	private void stopSpeeding() {
		if(level.speeding){
			level.messages.broadcast(new Event("effect_clear_ripple_hold"));
		}
		level.ensureNotSpeeding();
	}
	
	@Override
    public void draw() {
		// Touches are tested only while the level is PLAYING; in any other state, or with no
		// touch, speeding is stopped.
		if(Gdx.input.isTouched() && level.state == Level.State.PLAYING) {
			localTouchPosition.set(Gdx.input.getX(),Gdx.input.getY(),0);
			localTouchPosition = viewport.getCamera().unproject(localTouchPosition);
			
			// The unprojected x is scaled by the screen's width/height ratio about the centre 50.
			// For example, at a ratio of 0.5, x 50 stays 50 and x 0 becomes 25.
			float ratio = ((float)Gdx.graphics.getWidth())/Gdx.graphics.getHeight();
			localTouchPosition.x = localTouchPosition.x*ratio+100*(1-ratio)/2;
			
			// The hit area is the button plus 5 units on every side, with strict bounds: x between
			// 60 and 80 and y between 0 and 20 for a button at (65, 5) of size 10.
			if(localTouchPosition.x > speedButton.getX()-5 && localTouchPosition.x < speedButton.getX()+5+speedButton.getWidth() && 
					localTouchPosition.y > speedButton.getY()-5 && localTouchPosition.y < speedButton.getY()+5+speedButton.getHeight()) {
				startSpeeding();
			}
			else {
				stopSpeeding();
			}
		}
		else {
			stopSpeeding();
		}

		// The score text is rebuilt every frame, so the label always shows the level's current
		// score.
		scoreLabel.setText(this.getScoreText());
    	// The shake is applied just before super.draw and reverted right after it, so it only
    	// affects the label while the stage is being drawn.
    	EffectStage.addScreenShake(scoreLabel);
        super.draw();
        EffectStage.revertScreenShake(scoreLabel);
        
        // The backdrop's visibility is set after drawing, so a change of state shows up on the
        // next frame.
        if(level.state == Level.State.PAUSED) {
        	blackBg.setVisible(true);
        }
        else {
        	blackBg.setVisible(false);
        }
    }
}
