/*
 * Five fruits, each of whose ids picks an atlas region and a point value; getTypeById maps an id
 * back to its constant and falls back to APPLE.
 */
package com.evrono.skatingsheep.enums;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evrono.skatingsheep.utils.Assets;

/**
 * Types of fruits and points they worth
 */
public enum FruitType {
	APPLE(0),
	BANANA(1),
	PEAR(2),
	STRAWBERRY(3),
	ORANGE(4);
	
	private int id;
	
	FruitType (int id){
		this.id = id;
	}
	
	public TextureRegion getImage(){
		TextureAtlas.AtlasRegion image;
		
		switch(id){
		case 0: image = Assets.fruitsAtlas.findRegion("apple"); break;
		case 1: image = Assets.fruitsAtlas.findRegion("banana"); break;
		case 2: image =Assets.fruitsAtlas.findRegion("pear"); break;
		case 3: image = Assets.fruitsAtlas.findRegion("strawberry"); break;
		case 4: image = Assets.fruitsAtlas.findRegion("orange"); break;
		default: image = Assets.fruitsAtlas.findRegion("apple"); break;
		}
		return image;
	}
	
	public static FruitType getTypeById(int id){
		FruitType fruit;
		
		switch(id){
		case 0: fruit = FruitType.APPLE; break;
		case 1: fruit = FruitType.BANANA; break;
		case 2: fruit = FruitType.PEAR; break;
		case 3: fruit = FruitType.STRAWBERRY; break;
		case 4: fruit = FruitType.ORANGE; break;
		default: fruit = FruitType.APPLE; break;
		}
		
		return fruit;
	}
	
	/**
	 * Points rise by 5 per id, from 10 for APPLE to 30 for ORANGE; PEAR, with id 2, gives 20.
	 */
	public int getPoint(){
		// The starting 10 would only survive an id outside 0 to 4, which the constructor never
		// assigns.
		int points = 10;
		switch (id) {
		case 0: points = 10; break;
		case 1: points = 15; break;
		case 2: points = 20; break;
		case 3: points = 25; break;
		case 4: points = 30; break;
		}
		
		return points;
	}
}
