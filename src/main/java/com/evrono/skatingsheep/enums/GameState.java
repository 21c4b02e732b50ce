/*
 * Four game states, each carrying a stateId equal to its position.
 */
package com.evrono.skatingsheep.enums;

public enum GameState {
	PLAY(0),
	PAUSE(1),
	TUTORIAL(2),
	GAME_OVER(3);
	
	int stateId;
	
	GameState(int stateId){
		this.stateId = stateId;
	}
}
