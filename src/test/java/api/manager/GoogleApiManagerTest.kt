/*
 * Runs the Google API connection classes under Robolectric against a proxy client that records its
 * calls. The proxy answers requiresSignIn from the signIn flag and logs every other call as
 * name(args), with an IAccountAccessor written as "broker". Failures that reach the registered
 * connection are collected as error codes. The manager posts its work to the paused main looper,
 * so each step that hands over a result calls idle() before it asserts, and that is what lets the
 * posted messages run.
 */
package api.manager

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper.getMainLooper
import androidx.fragment.app.FragmentActivity
import com.am.privatevpn.TestApp
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiActivity
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.common.api.internal.LifecycleFragment
import com.google.android.gms.common.internal.IAccountAccessor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

// api.manager: connection results reaching their registered connection, sign-in completion,
// error resolution through the activity.
@RunWith(RobolectricTestRunner::class)
class GoogleApiManagerTest {
    private val calls = mutableListOf<String>()
    private var signIn = true
    /**
     * Calls other than requiresSignIn return null, and toString returns "client". As a result,
     * getScopesForConnectionlessNonSignIn yields null, which later shows up as
     * getRemoteService(null,null).
     */
    private val client = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Api.Client::class.java)) { _, m, args ->
        if (m.name == "requiresSignIn") signIn else {
            calls += m.name + args.orEmpty().joinToString(",", "(", ")") { if (it is IAccountAccessor) "broker" else "$it" }
            if (m.name == "toString") "client" else null
        }
    } as Api.Client
    private val broker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAccountAccessor::class.java)) { _, _, _ -> null } as IAccountAccessor
    /**
     * The same key object is used for the map entry and for the handler, so the handler's lookup
     * in connectionMap finds what register() stored.
     */
    private val key = ApiKey.create(Api("Test.API", object : Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {}, Api.ClientKey()), null, null)
    /**
     * Because the manager is bound to the main looper, its messages run only when idle() drains
     * that looper.
     */
    private val manager = GoogleApiManager(getMainLooper())
    private val failures = mutableListOf<Int>()
    private val handler = ClientConnectionHandler(manager, client, key)

    /**
     * Until this runs, connectionMap has no entry for key, so results passed to the handler have
     * nowhere to go. The callback keeps only the error code.
     */
    private fun register() { manager.connectionMap[key] = ApiClientConnection(client, key) { failures += it.errorCode } }
    private fun idle() = shadowOf(getMainLooper()).idle()

    @Before fun boot() = TestApp.boot()

    /**
     * The first NETWORK_ERROR, sent before register(), leaves failures empty. The second one, sent
     * after register(), arrives as a single code.
     */
    @Test fun failedResultReachesOnlyARegisteredConnection() {
        handler.onConnectionFailed(ConnectionResult(ConnectionResult.NETWORK_ERROR)); idle()
        assertEquals(emptyList<Int>(), failures)
        register()
        handler.onConnectionFailed(ConnectionResult(ConnectionResult.NETWORK_ERROR)); idle()
        assertEquals(listOf(ConnectionResult.NETWORK_ERROR), failures)
    }

    /**
     * With signIn true, a successful result alone makes no client call. getRemoteService runs only
     * once onSignInSuccess supplies the accessor and the scopes, and the scope set prints as
     * [email].
     */
    @Test fun signInCompletesWhenResultAndBrokerHaveArrived() {
        register()
        handler.onConnectionFailed(ConnectionResult.RESULT_SUCCESS); idle()
        assertEquals(emptyList<String>(), calls)
        handler.onSignInSuccess(broker, setOf(Scope("email")))
        assertEquals(listOf("getRemoteService(broker,[email])"), calls)

        calls.clear()
        // A fresh handler that has had no result is given a null accessor and null scopes. The
        // client is disconnected, and the connection is told SIGN_IN_REQUIRED.
        ClientConnectionHandler(manager, client, key).onSignInSuccess(null, null)
        assertEquals("disconnect", calls.single().substringBefore("("))
        assertEquals(listOf(ConnectionResult.SIGN_IN_REQUIRED), failures)

        // With signIn false, a successful result goes straight to asking for scopes and then to
        // getRemoteService, with no accessor needed.
        calls.clear(); signIn = false
        handler.onConnectionFailed(ConnectionResult.RESULT_SUCCESS); idle()
        assertEquals(listOf("getScopesForConnectionlessNonSignIn()", "getRemoteService(null,null)"), calls)
    }

    /**
     * Records which of LifecycleDialogHelper's two outcome hooks fires, together with the result
     * code and the id passed to resolve.
     */
    class Helper(fragment: LifecycleFragment) : LifecycleDialogHelper(fragment, GoogleApiAvailability.getInstance()) {
        val outcomes = mutableListOf<String>()
        override fun errorResolved() { outcomes += "resolved" }
        override fun resolutionFailed(connectionResult: ConnectionResult, errorCode: Int) {
            outcomes += "failed ${connectionResult.errorCode} $errorCode"
        }
    }

    @Test fun errorResolutionRunsThroughTheStartedActivity() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val helper = Helper(LifecycleCallback.getFragment(activity)); idle()

        // NETWORK_ERROR carries no resolution, so resolutionFailed fires at once with the result's
        // code (7) and the id 3.
        helper.resolve(ConnectionResult(ConnectionResult.NETWORK_ERROR), 3); idle()
        assertEquals(listOf("failed 7 3"), helper.outcomes)

        // Gives RESOLUTION_REQUIRED something to start. The helper then launches GoogleApiActivity
        // for a result, and feeding RESULT_OK back to it triggers errorResolved.
        val resolution = PendingIntent.getActivity(activity, 0, Intent("resolve"), PendingIntent.FLAG_IMMUTABLE)
        helper.resolve(ConnectionResult(ConnectionResult.RESOLUTION_REQUIRED, resolution), 5); idle()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(GoogleApiActivity::class.java.name, started.component?.className)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null); idle()
        assertEquals(listOf("failed 7 3", "resolved"), helper.outcomes)

        // Once the activity is paused and stopped, resolve reports nothing, so the count stays at
        // the two earlier outcomes.
        controller.pause().stop()
        helper.resolve(ConnectionResult(ConnectionResult.NETWORK_ERROR), 3); idle()
        assertEquals(2, helper.outcomes.size)
    }
}
