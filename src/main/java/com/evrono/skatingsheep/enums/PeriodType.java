package com.evrono.skatingsheep.enums;

/**
 * Type of period for time span option
 */
public enum PeriodType {
	DAILY(0),
	WEEKLY(1),
	ALL_TIME(2);
	
	int type;
	
	PeriodType(int type){
		this.type = type;
	}
	/**
	 * Returns the fixed id, 0 to 2 in declaration order.
	 */
	public int getId(){
		return type;
	}
}
