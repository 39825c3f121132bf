/*
 * Runs a subclass's doInBackground on the IO dispatcher and hands its result to onPostExecute on
 * the Main dispatcher. onPreExecute runs first, on the calling thread. Each execute call launches
 * in a new CoroutineScope that is tied to no lifecycle.
 */
package com.selvimex.kotlinmodule

import java.util.concurrent.Executor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutineAsyncManager<T, Progress, Result>
{
    protected open fun onPreExecute() {}

    protected open fun onPostExecute(result: Result?) {}

    protected open fun onCancelled() {}

    protected abstract fun doInBackground(vararg params: T?): Result

    protected open fun onProgressUpdate(vararg values: Progress)
    {
    }

    /**
     * Passes one null element, so doInBackground receives a single null argument.
     */
    @Suppress("UNCHECKED_CAST")
    open fun execute(){execute(*(arrayOfNulls<Void>(1) as Array<T?>))}

    open fun execute(vararg params: T?)
    {
        onPreExecute()

        CoroutineScope(Dispatchers.IO).launch {
            try{
                // Any exception here is printed, and onPostExecute then receives null.
                val result = doInBackground(*params)

                withContext(Dispatchers.Main){
                    // Catching here keeps an onPostExecute failure from reaching the outer catch,
                    // which would call onPostExecute a second time with null.
                    try {
                        onPostExecute(result)
                    }catch (e: Exception){e.printStackTrace()}
                }
            }catch (e: Exception){
                e.printStackTrace()
                withContext(Dispatchers.Main){
                    try {
                        onPostExecute(null)
                    }catch (ex: Exception){ex.printStackTrace()}
                }
            }
         }
    }

    /**
     * The executor is ignored, and work still runs on Dispatchers.IO through execute().
     */
    open fun executeOnExecutor(threadPool: Executor) {execute()}

    fun executeOnExecutor(threadPoolExecutor: Executor, arrayOfVoids: Array<Void>) {execute()}

    fun executeOnExecutor(threadPool: Void) {execute()}

    fun cancel(isCancel: Boolean) {}
}
