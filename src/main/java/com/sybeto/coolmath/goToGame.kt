/*
 * Level-selection screen for ten levels whose view texts hold their level numbers. onCreate starts
 * Mobile Ads and begins loading an interstitial; onResume reads the highest unlocked level from
 * SharedPreferences, marks each level view by comparing its number with that level, and attaches
 * click handlers. A tap on any level at or below the stored one shows the interstitial if it has
 * loaded and opens playNow with that level number. The interstitial is also tried on every pause.
 */
package com.sybeto.coolmath

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class goToGame : AppCompatActivity() {
    /**
     * Highest unlocked level; refreshed in each onResume so a value saved while another screen was
     * in front is shown on return.
     */
    var lev = 1
    private lateinit var mInterstitialAd: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_to_game)
        // Any exception during ad setup is shown as a toast instead of ending the activity.
        try {
            MobileAds.initialize(this) {}
            mInterstitialAd = InterstitialAd(this)
            mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            mInterstitialAd.loadAd(AdRequest.Builder().build())

        }catch (e:Exception){
            Toast.makeText(this,e.message,Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Defaults to 1 when nothing is stored, so level 1 is always open on first run.
        lev = getSharedPreferences("userLevel",Context.MODE_PRIVATE).getInt("levelNow",1)
        // These calls depend on lev having just been read; each compares the view's number with
        // it.
        user_level(findViewById<TextView>(R.id.L_1))
        user_level(findViewById<TextView>(R.id.L_2))
        user_level(findViewById<TextView>(R.id.L_3))
        user_level(findViewById<TextView>(R.id.L_4))
        user_level(findViewById<TextView>(R.id.L_5))
        user_level(findViewById<TextView>(R.id.L_6))
        user_level(findViewById<TextView>(R.id.L_7))
        user_level(findViewById<TextView>(R.id.L_8))
        user_level(findViewById<TextView>(R.id.L_9))
        user_level(findViewById<TextView>(R.id.L_10))
        findViewById<TextView>(R.id.L_1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                go(findViewById<TextView>(R.id.L_1))
            }

        })
        findViewById<TextView>(R.id.L_2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                go(findViewById<TextView>(R.id.L_2))
            }

        })
        findViewById<TextView>(R.id.L_3).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                go(findViewById<TextView>(R.id.L_3))
            }

        })
        findViewById<TextView>(R.id.L_4).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                go(findViewById<TextView>(R.id.L_4))
            }

        })
        findViewById<TextView>(R.id.L_5).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                go(findViewById<TextView>(R.id.L_5))
            }

        })
        findViewById<TextView>(R.id.L_6).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                go(findViewById<TextView>(R.id.L_6))
            }

        })
        findViewById<TextView>(R.id.L_7).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                go(findViewById<TextView>(R.id.L_7))
            }

        })
        findViewById<TextView>(R.id.L_8).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                go(findViewById<TextView>(R.id.L_8))
            }

        })
        findViewById<TextView>(R.id.L_9).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                go(findViewById<TextView>(R.id.L_9))
            }

        })
        findViewById<TextView>(R.id.L_10).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                go(findViewById<TextView>(R.id.L_10))
            }

        })
    }
    fun go(text_view: TextView){
        try {
            // The view text is parsed as an int; non-numeric text throws and is shown as a toast.
            // Example with lev 3: tapping 3 takes this branch, 2 takes the next one, and 5 matches
            // neither, so nothing opens.
            if(text_view.text.toString().toInt()==lev){
                get_Interstitial_ad()
                val intent_mini = Intent(this@goToGame, playNow::class.java)
                // The chosen level number is passed to playNow under the key user_level.
                intent_mini.putExtra("user_level",text_view.text.toString().toInt())
                startActivity(intent_mini);
            }else if (text_view.text.toString().toInt() <=lev){
                get_Interstitial_ad()
                val intent_mini = Intent(this@goToGame, playNow::class.java)
                intent_mini.putExtra("user_level",text_view.text.toString().toInt())
                startActivity(intent_mini);
            }
        }catch (e:Exception){
            Toast.makeText(this,e.message,Toast.LENGTH_SHORT).show()
        }

    }
    /**
     * Example with lev 3: view 3 gets background_level_now, views 1 and 2 get
     * background_level_on_finish, and views 4 to 10 keep the background from the layout.
     */
    fun user_level(text_view:TextView){
        try {
            if(lev ==text_view.text.toString().toInt()){
                text_view.setBackgroundResource(R.drawable.background_level_now)

            }else if(lev >=text_view.text.toString().toInt()){
                text_view.setBackgroundResource(R.drawable.background_level_on_finish)
            }
        }catch (e:Exception){
            Toast.makeText(this,e.message,Toast.LENGTH_SHORT).show()
        }

    }
    fun get_Interstitial_ad(){
            // isLoaded is false while the request from onCreate is still pending or has failed;
            // then no ad is shown and only a debug log is written.
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.")
            }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including the one that follows go starting playNow.
        get_Interstitial_ad()
    }
}
