/*
 * Shows one tab fragment at a time in the container, making a new instance on each tab tap, and
 * starts on the home tab.
 */
package com.renratro.editvedio.activty

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.renratro.editvedio.R
import com.renratro.editvedio.fragment.Tab2Frament
import com.renratro.editvedio.fragment.Tab3Frament
import com.renratro.editvedio.fragment.Tab4Fragment
import com.renratro.editvedio.fragment.TestFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabHome.setOnClickListener { showTab(Tab2Frament()) }
        tabWallpaper.setOnClickListener { showTab(Tab3Frament()) }
        tabQuotes.setOnClickListener { showTab(Tab4Fragment()) }
        tabTest.setOnClickListener { showTab(TestFragment()) }
        // Only on first creation: after recreation the fragment manager restores the shown tab,
        // which another replace would throw away.
        if (savedInstanceState == null) showTab(Tab2Frament())
    }

    private fun showTab(fragment: Fragment) {
        // commit is asynchronous, so the swap happens on a later pass of the main loop.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
