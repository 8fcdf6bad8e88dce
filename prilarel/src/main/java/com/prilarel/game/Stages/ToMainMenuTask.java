/*
 * Timer task that broadcasts "main_menu_fast" on a CongratsStage's message bus when it runs, after
 * printing a line to standard output.
 */
package com.prilarel.game.Stages;

import com.badlogic.gdx.utils.Timer;
import com.prilarel.game.Services.Event;

class ToMainMenuTask extends Timer.Task {
	final CongratsStage stage;
	ToMainMenuTask(CongratsStage stage) {
		super();
		this.stage = stage;
	}
	@Override
	public void run() {
		System.out.println("to main menu");
		// The bus is reached through CongratsStage.getMessages, since the field is private.
		CongratsStage.getMessages(stage).broadcast(new Event("main_menu_fast"));
	}
}
