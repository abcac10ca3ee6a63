/*
 * Lists one workout's activities through a cursor adapter, with the cursor taken from
 * ActivityInstanceMapper for the workout id in the intent. The adapter starts with no cursor,
 * receives the mapper's cursor, and has it released in onDestroy.
 */
package velrato.android.virtuagym.presentation.widget.stream.view

import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import velrato.android.activity_core.domain.db.activity.ActivityInstanceMapper
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.stream.view.adapter.StreamItemActivitiesListItemAdapter
import javax.inject.Inject

class StreamItemActivitiesActivity : AppCompatActivity() {

    @Inject
    lateinit var mapper: ActivityInstanceMapper

    lateinit var adapter: StreamItemActivitiesListItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.activityComponent(this).inject(this)
        adapter = StreamItemActivitiesListItemAdapter(this, null, 0)
        // A missing extra falls back to workout id 0.
        adapter.changeCursor(mapper.getWorkoutCursor(intent.getIntExtra(EXTRA_WORKOUT_ID, 0)))
        setContentView(ListView(this).also { it.adapter = adapter })
    }

    override fun onDestroy() {
        // CursorAdapter.changeCursor closes the previous cursor, so passing null releases it.
        adapter.changeCursor(null)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_WORKOUT_ID = "extra_workout_id"
    }
}
