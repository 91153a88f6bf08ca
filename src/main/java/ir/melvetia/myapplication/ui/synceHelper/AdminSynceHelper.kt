package ir.melvetia.myapplication.ui.synceHelper

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest

/* * ایجاد یک OneTimeWorkRequest با کمترین پیچیدگی.
 */
inline fun <reified T : ListenableWorker> createWorker(
    tag: String,
    inputData: Data? = null
): OneTimeWorkRequest {

    // T is reified so its class is known at runtime. The tag lets callers observe or cancel the
    // work by tag.
    val builder = OneTimeWorkRequest.Builder(T::class.java)
        .addTag(tag)

    // Without input data, the request keeps WorkManager's empty default.
    inputData?.let { builder.setInputData(it) }

    return builder.build()
}
