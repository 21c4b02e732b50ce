/*
 * Places the main-screen logo centred horizontally and flush with the top, with its height fixed
 * at a share of screen height.
 */
package com.evrono.skatingsheep.actors;

import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.utils.Assets;

public class LogoActor extends ImageActor {
    public LogoActor() {
        init();
    }

    void init() {
        float titleHeight = SkatingSheepGame.screenHeight * 0.3784722f;
        // Width keeps the region's aspect ratio: a 400 by 200 region on a 720-high screen gives
        // height 272.5 and width 545.
        float titleWidth = titleHeight * ((float) Assets.mainScreenAtlas.findRegion("logo").getRegionWidth() / Assets.mainScreenAtlas.findRegion("logo").getRegionHeight());
        float titleX = SkatingSheepGame.screenWidth / 2 - titleWidth / 2;
        float titleY = SkatingSheepGame.screenHeight - titleHeight;
        setX(titleX);
        setY(titleY);
        setWidth(titleWidth);
        setHeight(titleHeight);
        texture = Assets.mainScreenAtlas.findRegion("logo");
    }
}
