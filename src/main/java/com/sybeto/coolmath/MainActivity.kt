/*
 * Shows a welcome view, then uses a tick-counting timer to start Mobile Ads and later reveal the
 * menu (Play, rate, share) while hiding the welcome view. The inner timer class writes into the
 * activity's second field and calls back into the activity's views, so it must only tick after the
 * layout is set. Play opens goToGame, rate sends the user to the store listing, and share opens a
 * plain-text chooser.
 */
package com.sybeto.coolmath

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.MobileAds

class MainActivity : AppCompatActivity() {
    /**
     * Count of timer ticks so far; onTick acts when it reaches 2 and 4.
     */
    var second=0
    /**
     * Ticks come every 1000 ms and the total length is so large that the timer is stopped by
     * cancel in onTick, not by reaching onFinish.
     */
    var secondsTimer = seconds_cl(999999999999999999, 1000);
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_main)

        // Started only after setContentView, because onTick looks up views that exist only once
        // the layout is inflated.
        secondsTimer.start()


        findViewById<TextView>(R.id.Play).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(application, goToGame::class.java)
                startActivity(intent)
            }

        })
        findViewById<TextView>(R.id.rate_app_view).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                rate_app();
            }

        })
        findViewById<TextView>(R.id.share_app_view).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                share_app()
            }

        })
    }

    fun rate_app(){
        // A market: link needs an app that handles it; if none does, startActivity throws and the
        // catch opens the same listing as a web page instead.
        try {
            val uri = Uri.parse("market://details?id=com.sybeto.mathIsFun")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            startActivity(goToMarket);
        } catch (e: Exception) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sybeto.mathIsFun")
                )
            )
        }
    }
    fun share_app(){
        var action = Intent()
        action.setAction(Intent.ACTION_SEND);
        action.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
        action.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.send_frind))
        action.setType("text/plain")
        // An empty chooser title is passed, so the system shows its default chooser heading.
        startActivity(Intent.createChooser(action, ""))
    }
    /**
     * Declared inner so onTick can update the outer second field and call the activity's
     * findViewById.
     */
    inner class seconds_cl(allSecond : Long , s : Long):CountDownTimer(allSecond,s){
        override fun onTick(p0: Long) {
            second+=1
            // Ads are initialized on the second tick and the menu is shown on the fourth, so the
            // welcome view stays up for several ticks.
            if(second==2){
                MobileAds.initialize(application,{
                })
            }else if(second==4){
                findViewById<TextView>(R.id.Play).visibility=View.VISIBLE
                findViewById<TextView>(R.id.rate_app_view).visibility=View.VISIBLE
                findViewById<TextView>(R.id.share_app_view).visibility=View.VISIBLE
                findViewById<TextView>(R.id.Wel).visibility=View.GONE
                // Cancelling here stops further ticks, so each branch above runs once.
                secondsTimer.cancel()
            }

        }

        override fun onFinish() {
        }

    }
}
