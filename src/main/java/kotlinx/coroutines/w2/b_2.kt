@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("b_2")

package kotlinx.coroutines.w2

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.resume

// Runs block in the current thread without dispatching; completion is resumed directly
// when block finishes without suspending.
internal fun <R, T> a(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    // The probed continuation is used both to start block and to report its result, so all
    // completion paths go through it.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The coroutine's thread context is applied only while block runs synchronously; the
        // finally restores it even if block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw while starting is delivered to completion as a failure rather than to the
        // caller; returning here keeps completion from being resumed a second time.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // Once suspended, block resumes completion itself later.
    if (result === COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resume(result as T)
}

// Runs block undispatched inside the scope coroutine and returns its state, or
// COROUTINE_SUSPENDED while it or its children are still running.
internal fun <T, R> b(coroutine: ScopeCoroutine<in T>, receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
    } catch (e: Throwable) {
        // A thrown exception becomes a failed state, so it goes through makeCompletingOnce just
        // like a normal result.
        CompletedExceptionally(e)
    }
    if (result !== COROUTINE_SUSPENDED) {
        val state = coroutine.makeCompletingOnce(result)
        // This state means children are still running; the caller gets COROUTINE_SUSPENDED and is
        // resumed when they finish.
        if (state !== COMPLETING_WAITING_CHILDREN) {
            if (state is CompletedExceptionally) {
                val cause = state.cause
                val uCont = coroutine.uCont
                // Recover the stack trace through the caller's frame when enabled
                throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverStackTrace(cause, uCont) else cause
            }
            return state.unboxState()
        }
    }
    return COROUTINE_SUSPENDED
}
