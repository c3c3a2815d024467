package app.observers

/** Told once how a job ended: with an error or completed. */
interface JobProgressStatus {
    fun onError(e: Throwable)

    fun onComplete()
}
