/*
 * Replacement call sites for AsyncTask.execute and executeOnExecutor. Each one attaches the
 * tracer's current trace to the task before starting it, then delegates to the real method with
 * the same arguments and returns its result.
 */
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.tracing.Tracer;
import com.networkbench.agent.impl.tracing.TracingInactiveException;

import java.util.concurrent.Executor;

public class AsyncTaskInstrumentation{
    @NBSReplaceCallSite
    public static final <Params, Progress, Result> AsyncTask<Params, Progress, Result>
    execute(final AsyncTask<Params, Progress, Result> _this, Params... params) {
        // Tracing is best effort: a task that does not implement TraceFieldInterface, an inactive
        // tracer or a missing field is ignored, so the task still starts.
        try {
            // Fetch the current trace from Tracer and set it on the task
            TraceFieldInterface _tfi = (TraceFieldInterface) _this;
            _tfi._nbs_setTrace(Tracer.getCurrentTrace());
        } catch (TracingInactiveException ignored) {
        } catch (NoSuchFieldError ignored) {
        } catch (ClassCastException ignored) {
        }
        return _this.execute(params);
    }

    @NBSReplaceCallSite
    public static final <Params, Progress, Result> AsyncTask<Params, Progress, Result>
    executeOnExecutor(final AsyncTask<Params, Progress, Result> _this, Executor exec, Params... params) {
        try {
            // Fetch the current trace from Tracer and set it on the task
            TraceFieldInterface _tfi = (TraceFieldInterface) _this;
            _tfi._nbs_setTrace(Tracer.getCurrentTrace());
        } catch (TracingInactiveException ignored) {
        } catch (NoSuchFieldError ignored) {
        } catch (ClassCastException ignored) {
        }
        // The trace is set before this call because the task may begin running on the executor as
        // soon as it is submitted.
        return _this.executeOnExecutor(exec, params);
    }

}
