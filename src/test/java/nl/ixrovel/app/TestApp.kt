package nl.ixrovel.app

import android.provider.ContactsContract
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.contacts.ContactsProviderStub

/**
 * The app Robolectric created, with the contacts stand-in registered and a WorkManager on this test's
 * app (what `WorkManager.initialize` builds; initialize itself refuses a second call in one process).
 */
fun testApp(): IxroVelApp {
    val app = RuntimeEnvironment.getApplication() as IxroVelApp
    Robolectric.setupContentProvider(ContactsProviderStub::class.java, ContactsContract.AUTHORITY)
    val config = app.workManagerConfiguration
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    return app
}

/** Queues JSON bodies; a number queues that HTTP status. */
fun MockWebServer.reply(vararg bodies: Any) = bodies.forEach {
    enqueue(if (it is Int) MockResponse().setResponseCode(it) else MockResponse().setBody(it.toString()))
}

fun policy(extra: String = "") =
    """{"status":"ACTIVE","permissions":{"allow_contact_creation":true,"allow_cloud_sync":true}$extra}"""
