package com.evrono.skatingsheep.enums;

/**
 * Leaderboard request type according to public, friend and current user
 * scores
 */
public enum RequestType {
	WORLD_SCORES(0),
	FRIEND_SCORES(1),
	CURRENT_USER_SCORES(2);
	
	int type;
	
	RequestType(int type){
		this.type = type;
	}
	
	/**
	 * Returns the fixed id, 0 to 2 in declaration order.
	 */
	public int getId(){
		return type;
	}
}
