/*
 * Lets the shared game code reach a platform's game services, such as sign-in state, leaderboard
 * and achievement screens, score submission and achievement progress, without depending on that
 * platform.
 */
package com.evrono.skatingsheep;

import com.evrono.skatingsheep.enums.AchievementType;

public interface GameServiceInterface {

    public void showAchievements();
    public void showScores();

    public boolean isSignedIn();
    public void logOut();
    public void login();
    public void submitScore(int highScore);
    public void unlockAchievements(AchievementType type);
    public void incrementAchievements(AchievementType type, int numSteps);
    
    
    
}
