/**
 * Factory để tạo các screen
 */
public final class ScreenFactory {

    /**
     * Builds a new screen for each known id. Ids 4, 8 and 9 all give a GameplayScreen that keeps
     * the id, and any unlisted id gives null.
     */
    public static BaseScreen createScreen(int id) {
        switch (id) {
            case 0:
                return new SplashState();
            case 1:
                return new SoundState();
            case 2:
                return new MainMenuScreen();
            case 3:
                return new HelpScreen();
            case 4:
            case 8:
            case 9:
                return new GameplayScreen(id);
            case 5:
                return new ResultScreen();
            case 10:
                return new ScoreState();
            case 43:
                return new PauseMenu();
            default: return null;
        }
    }
}
