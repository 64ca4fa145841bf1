package com.android.volley2.misc;

/**
 * Stand-in for the Volley fork's copy of AsyncTask: hands on to android.os.AsyncTask
 * ({@code a()} before, {@code a(Params...)} in the background, {@code a(Result)} after).
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private final android.os.AsyncTask<Params, Progress, Result> task = new android.os.AsyncTask<Params, Progress, Result>() {
        @Override
        protected void onPreExecute() {
            AsyncTask.this.a();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return AsyncTask.this.a(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncTask.this.a(result);
        }
    };

    protected void a() {
    }

    protected abstract Result a(Params... params);

    protected void a(Result result) {
    }

    public final AsyncTask<Params, Progress, Result> d(Params... params) {
        task.execute(params);
        return this;
    }

    public final boolean c() {
        return task.isCancelled();
    }

    public final boolean a(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }
}
