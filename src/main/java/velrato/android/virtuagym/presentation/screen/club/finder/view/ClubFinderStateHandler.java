package velrato.android.virtuagym.presentation.screen.club.finder.view;

/** The club finder's panel state (2 list open, 3 list footer, 4 club footer); the sub-state is the one before. */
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
