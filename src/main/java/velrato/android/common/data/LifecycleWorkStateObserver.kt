/*
 * Passes the newest WorkInfo from each emitted list to onChange. Once that work finishes, it calls
 * onFailure only for FAILED, then onEnd, then removes itself so it sees no later list. An empty
 * list is ignored.
 */
package velrato.android.common.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo

class LifecycleWorkStateObserver(
        private val liveData: LiveData<List<WorkInfo>>,
        private val onChange: (WorkInfo) -> Unit?,
        private val onFailure: ((WorkInfo) -> Unit?)?,
        private val onEnd: () -> Unit?
) : Observer<List<WorkInfo>> {

    override fun onChanged(value: List<WorkInfo>) {
        val workInfo = value.lastOrNull() ?: return
        onChange(workInfo)
        if (workInfo.state.isFinished) {
            if (workInfo.state == WorkInfo.State.FAILED) onFailure?.invoke(workInfo)
            onEnd()
            liveData.removeObserver(this)
        }
    }
}
