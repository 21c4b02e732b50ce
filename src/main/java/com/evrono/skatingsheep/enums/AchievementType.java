/*
 * Seven achievement constants, each storing an id equal to its position.
 */
package com.evrono.skatingsheep.enums;

public enum AchievementType {
	FIRST_STEP(0),
	LOOKING_BETTER(1),
	YOU_ROCK(2),
	EXPERT_SKATER(3),
	ROCKET_FAN(4),
	FRUIT_OBSESSED(5),
	PASSED_BIRD(6);
	
	int id;
	
	AchievementType(int id){
		this.id = id;
	}
}
