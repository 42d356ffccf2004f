package tj.yoqubjon.nomho

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts MainActivity as the launcher would, with the Application from the manifest before it. */
fun startApp(): MainActivity {
    // makeMainActivity adds ACTION_MAIN and CATEGORY_LAUNCHER, the intent a launcher sends.
    val intent = Intent.makeMainActivity(ComponentName(RuntimeEnvironment.getApplication(), MainActivity::class.java))
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    // Runs work posted to the main looper, such as ad initialization and native ad delivery,
    // before the test looks at the screen.
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/** Every name that the list holds, in its order, as the adapter binds them. */
fun listedNames(recyclerView: RecyclerView): List<String> {
    val adapter = recyclerView.adapter!!
    return (0 until adapter.itemCount).map { position ->
        val holder = adapter.createViewHolder(recyclerView, 0)
        adapter.bindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.nameView).text.toString()
    }
}

/** The README's start command runs this: it starts the app, saves the main screen and prints the list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun startListsEveryName() {
        val activity = startApp()
        val names = listedNames(activity.findViewById(R.id.recyclerView))
        assertEquals(30, names.size)
        // Offline the topic subscription cannot succeed, so the flag stays unset for a retry.
        assertFalse(activity.getSharedPreferences("nomho", Context.MODE_PRIVATE).getBoolean("fcm_subscribed", false))

        val screen = activity.window.decorView
        // A zero-size decor view would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // Relative to the working directory; without a target directory the stream cannot be
        // opened.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/main-screen.png\nNames listed:\n" + names.joinToString("\n"))
    }
}
