/*
 * Six mount constants: MOUNT_1 to MOUNT_3 show mountFg1 to mountFg3, and MOUNT_4 to MOUNT_6 show
 * mountBg1 to mountBg3. getNextType cycles within each group of three, so a foreground mount never
 * leads to a background one. Unknown ids fall back to MOUNT_1.
 */
package com.evrono.skatingsheep.enums;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evrono.skatingsheep.utils.Assets;

public enum MountType {
	MOUNT_1(0),
	MOUNT_2(1),
	MOUNT_3(2),
	MOUNT_4(3),
	MOUNT_5(4),
	MOUNT_6(5);
	
	/**
	 * This id is public, so other classes can read it directly.
	 */
	public int id;
	
	MountType(int id){
		this.id = id;
	}
	
	public static MountType getTypeById(int id){
		MountType type;
		
		switch (id) {
		case 0:
			type = MOUNT_1;
			break;

		case 1:
			type = MOUNT_2;
			break;

		case 2:
			type = MOUNT_3;
			break;

		case 3:
			type = MOUNT_4;
			break;

		case 4:
			type = MOUNT_5;
			break;

		case 5:
			type = MOUNT_6;
			break;
		
		default:
			type = MOUNT_1;
			break;
		}
		
		return type;
	}
	
	public MountType getType(){
		MountType type;
		
		switch (id) {
		case 0:
			type = MOUNT_1;
			break;

		case 1:
			type = MOUNT_2;
			break;

		case 2:
			type = MOUNT_3;
			break;

		case 3:
			type = MOUNT_4;
			break;

		case 4:
			type = MOUNT_5;
			break;

		case 5:
			type = MOUNT_6;
			break;
		
		default:
			type = MOUNT_1;
			break;
		}
		
		return type;
	}
	
	public TextureRegion getImage(){
		TextureRegion image;
		
		switch(getType()){
		case MOUNT_1:
			image = Assets.mountFg1;
			break;
			
		case MOUNT_2:
			image = Assets.mountFg2;
			break;
			
		case MOUNT_3:
			image = Assets.mountFg3;
			break;

		case MOUNT_4:
			image = Assets.mountBg1;
			break;
			
		case MOUNT_5:
			image = Assets.mountBg2;
			break;
			
		case MOUNT_6:
			image = Assets.mountBg3;
			break;
		
		default:
			image = Assets.mountFg1;
			break;
		}
		
		return image;
	}

	/**
	 * This keeps two separate loops: MOUNT_3 gives MOUNT_1 and MOUNT_6 gives MOUNT_4.
	 */
	public MountType getNextType(){
		MountType type;
		
		switch(getType()){
		case MOUNT_1:
			type = MOUNT_2;
			break;
			
		case MOUNT_2:
			type = MOUNT_3;
			break;
			
		case MOUNT_3:
			type = MOUNT_1;
			break;
			
		case MOUNT_4:
			type = MOUNT_5;
			break;
			
		case MOUNT_5:
			type = MOUNT_6;
			break;
			
		case MOUNT_6:
			type = MOUNT_4;
			break;
		
		default:
			type = MOUNT_2;
			break;
		}
		
		return type;
	}
}
