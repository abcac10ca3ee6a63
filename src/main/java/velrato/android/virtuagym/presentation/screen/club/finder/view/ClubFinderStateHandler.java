package velrato.android.virtuagym.presentation.screen.club.finder.view;

/**
 * The club finder's panel state, shared by its views: 0 nothing shown yet, 1 list scrolled, 2 list
 * open, 3 list footer shown, 4 club footer shown. The sub-state is the state before the current one.
 */
public class ClubFinderStateHandler {
    private static ClubFinderStateHandler instance;

    public int state;
    private int subState;

    public static ClubFinderStateHandler getInstance() {
        if (instance == null) instance = new ClubFinderStateHandler();
        return instance;
    }

    public void setState(int state) {
        subState = this.state;
        this.state = state;
    }

    public int getSubState() {
        return subState;
    }
}
