/*
 * Event bus for the club finder screen, built from process-wide static PublishSubjects. Instances
 * hold no state, so every injected copy reaches the same streams. A PublishSubject delivers only
 * to observers subscribed when the event occurs, so earlier events are not replayed.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view;

import android.view.MotionEvent;

import javax.inject.Inject;

import rx.subjects.PublishSubject;
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemClicked;

public class ClubFinderBus {
    public static final PublishSubject<Object> sOnSearchClicked = PublishSubject.create();
    public static final PublishSubject<Integer> sOnStateChanged = PublishSubject.create();
    public static final PublishSubject<MotionEvent> sOnFooterSingleTapUp = PublishSubject.create();
    public static final PublishSubject<MotionEvent> sOnFooterDraggedUp = PublishSubject.create();
    public static final PublishSubject<ClubFinderListItemClicked> sOnClubListItemClicked = PublishSubject.create();
    public static final PublishSubject<ClubFinderActivity.ClubDataUpdated> sOnClubDataUpdated = PublishSubject.create();

    @Inject
    public ClubFinderBus() {
    }

    /**
     * Only list clicks have a posting method; other events are pushed onto their subjects
     * directly.
     */
    public void post(ClubFinderListItemClicked event) {
        sOnClubListItemClicked.onNext(event);
    }
}
