/*
 * Application class that owns the app's shared objects: the preference DataStore, Gson, an
 * AuthRepository built on both, a ContactApi built on that repository, and the singleton
 * component. All but Gson are lazy, so each is built on first use and then reused. WorkManager
 * gets a worker factory that hands these same repositories to SyncWorker. onCreate publishes the
 * instance through the companion object for code that has no Context.
 */
package nl.ixrovel.app

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.sync2.AuthRepository
import app.sync2.ContactApi
import com.google.gson.Gson
import injection.SingletonComponentImpl
import java.io.File
import nl.ixrovel.app.sync.SyncWorker

/** The application: holds the one preference store, Gson and the two repositories. */
class IxroVelApp : Application(), Configuration.Provider {
    /**
     * DataStore allows one active instance per file, so the store lives in this single lazy
     * property, at datastore/ixrovel.preferences_pb under filesDir.
     */
    val dataStore: DataStore<Preferences> by lazy {
        PreferenceDataStoreFactory.create { File(filesDir, "datastore/ixrovel.preferences_pb") }
    }
    val gson = Gson()
    val authRepository by lazy { AuthRepository(dataStore, gson) }
    val contactApi by lazy { ContactApi(authRepository, gson) }
    val singletonComponent by lazy { SingletonComponentImpl(this) }

    override fun onCreate() {
        super.onCreate()
        // Reading instance before onCreate has run throws UninitializedPropertyAccessException.
        instance = this
    }

    /** WorkManager builds the sync worker with the app's own repositories. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder()
        .setWorkerFactory(object : WorkerFactory() {
            // Returning null for any other worker class lets WorkManager fall back to its default
            // reflective construction.
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
                if (workerClassName == SyncWorker::class.java.name) SyncWorker(appContext, workerParameters, authRepository, contactApi) else null
        })
        .build()

    companion object {
        lateinit var instance: IxroVelApp
    }
}
