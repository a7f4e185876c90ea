/*
 * Runs a level-based number puzzle screen: each of ten levels shows a question, the player types
 * digits on an on-screen keypad, and a submit tap compares the typed number with the stored
 * answer. onCreate reads the saved progress from the "userLevel" preferences, picks the starting
 * level and calls game1_playNow, which wires the keypad once and asks getNumber_game1 for the
 * first puzzle. getNumber_game1 sets resulte and the puzzle text for the current level.
 * RightOrNot_game1 raises the level on a right answer and calls it again. userN, resulte and
 * thisLevel are the state shared by the keypad, the checker and the hint dialog, and progress is
 * written back in onPause or when the finish dialog opens.
 */
package com.sybeto.coolmath

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class playNow : AppCompatActivity() {
    /**
     * Random value of level 3, also read by show_answare to build that level's hint.
     */
    var a=0
    lateinit var mAdView: AdView
    private lateinit var mInterstitialAd: InterstitialAd

    /**
     * num1 and num2 hold level 1's operands; num1 is reused as the random base at levels 6 and 7.
     */
    var num1=0
    var num2=0
    /**
     * The three random operands of level 10, kept so the hint dialog can show the same numbers as
     * the puzzle.
     */
    var r1=0
    var r2=0
    var r3=0
    /**
     * The number the current puzzle expects; every branch of getNumber_game1 for levels 1 to 10
     * overwrites it before the player can answer.
     */
    var resulte=0
    var second=0
    var arrNumbers=ArrayList<Int>()
    /**
     * Hint texts rebuilt on each show_answare call, one per level in order, so index thisLevel-1
     * picks the current level's hint.
     */
    var Answares=ArrayList<String>()
    /**
     * Digits typed so far; the keypad handlers append to it and showNumbers displays the same
     * string.
     */
    var userN=""

    /**
     * Level requested by the launching intent, defaulting to the saved level when no extra is
     * given.
     */
    var clickLevel=1
    var thisLevel=1
    /**
     * Saved level as read at start; onPause compares the current level with it to decide whether
     * to write.
     */
    var lastLevel=1
    /**
     * Becomes 1 only after a right answer at level 10.
     */
    var finishFlag=-1

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_now)
        try {
            //create interstitial
            mInterstitialAd = InterstitialAd(this)
            mInterstitialAd.adUnitId="ca-app-pub-0000000000000000/0000000000"
            mInterstitialAd.loadAd(AdRequest.Builder().build())

            mAdView=findViewById(R.id.adView)
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            findViewById<ImageView>(R.id.video_view).setOnClickListener { show_answare() }

            // Progress is kept under "levelNow" in the private "userLevel" preferences, with 1
            // when nothing has been saved yet.
            thisLevel=getSharedPreferences("userLevel",Context.MODE_PRIVATE).getInt("levelNow",1)
            lastLevel=thisLevel
            // Example: with saved level 5, an extra of 3 starts at level 3 and an extra of 7
            // starts at level 5.
            clickLevel=intent.getIntExtra("user_level",thisLevel)
            // Start from the picked level only when it is not beyond the saved one. A higher pick
            // is ignored and the saved level is kept. Without the extra, the saved level is played.
            if(thisLevel >=clickLevel){
                thisLevel=clickLevel
            }

            game1_playNow()
        }catch (e:Exception){
            // A failure during setup is shown as a long toast, so the screen stays open.
            Toast.makeText(this,e.message,Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Shows the full-screen ad only once its load has finished; otherwise it just logs and the
     * puzzle goes on without waiting.
     */
    fun get_Interstitial_ad(){

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show()
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.")
        }

    }
/*
show numbers
 */
    fun game1_playNow(){
        try {
            // Each digit key appends its digit to userN, shows the whole string in showNumbers and
            // plays the key sound; all ten digit handlers follow this pattern.
            findViewById<TextView>(R.id.zero).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    userN +="0"
                    findViewById<TextView>(R.id.showNumbers).setText(userN)
                    get_sound()
                }

            })
            findViewById<TextView>(R.id.one).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    userN +="1"
                    findViewById<TextView>(R.id.showNumbers).setText(userN)
                    get_sound()
                }

            })
            findViewById<TextView>(R.id.tow).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    userN +="2"
                    findViewById<TextView>(R.id.showNumbers).setText(userN)
                    get_sound()
                }

            })
            findViewById<TextView>(R.id.threa).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    userN +="3"
                    findViewById<TextView>(R.id.showNumbers).setText(userN)
                    get_sound()
                }
            })
            findViewById<TextView>(R.id.four).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    userN +="4"
                    findViewById<TextView>(R.id.showNumbers).setText(userN)
                    get_sound()
                }

            })
            findViewById<TextView>(R.id.five).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    userN +="5"
                    findViewById<TextView>(R.id.showNumbers).setText(userN)
                    get_sound()

                }

            })
            findViewById<TextView>(R.id.sex).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    userN +="6"
                    findViewById<TextView>(R.id.showNumbers).setText(userN)
                    get_sound()
                }

            })
            findViewById<TextView>(R.id.sven).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    userN +="7"
                    findViewById<TextView>(R.id.showNumbers).setText(userN)
                    get_sound()
                }

            })
            findViewById<TextView>(R.id.eight).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    userN +="8"
                    findViewById<TextView>(R.id.showNumbers).setText(userN)
                    get_sound()
                }

            })
            findViewById<TextView>(R.id.nine).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    userN +="9"
                    findViewById<TextView>(R.id.showNumbers).setText(userN)
                    get_sound()
                }

            })
            if(thisLevel==0) {
                findViewById<TextView>(R.id.showLevel).text="0"
            }else{
                findViewById<TextView>(R.id.showLevel).text=thisLevel.toString()
            }
            findViewById<TextView>(R.id.Del).text="⌫"
            // Backspace works from the displayed text rather than from userN, drops its last
            // character and writes the shorter string back to both; on an empty display it does
            // nothing.
            findViewById<TextView>(R.id.Del).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    if(findViewById<TextView>(R.id.showNumbers).text.toString().length >=1){
                        userN=findViewById<TextView>(R.id.showNumbers).text.toString().dropLast(1)
                        findViewById<TextView>(R.id.showNumbers).text=userN
                    }
                }

            })
            // Listeners are set only here; later puzzles reuse them and only getNumber_game1 runs
            // again.
            getNumber_game1()
            findViewById<TextView>(R.id.joab).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {

                    // The display is cleared after every check, so after a wrong answer the player
                    // types again from scratch.
                    RightOrNot_game1()
                    findViewById<TextView>(R.id.showNumbers).text=""
                }

            })


        }catch (e: Exception){
            Toast.makeText(this,e.message,Toast.LENGTH_LONG).show()
        }
    }
    //get number game1
    fun getNumber_game1(){
        // The level label is refreshed on each puzzle load, so it follows the level changes made
        // by RightOrNot_game1.
        findViewById<TextView>(R.id.showLevel).text=thisLevel.toString()
        // Branches 1 to 10 each set the puzzle text and resulte; any other level value opens the
        // finish dialog instead.
        when(thisLevel){
            1->{
                get_video_ad()
                for(i in 2..12) arrNumbers.add(i) //array have number 2 to 12

                // Both operands come from 2 to 12 and may be equal. Example: num1=3, num2=7 shows
                // "3 × ? = 21" and expects 7.
                num1=arrNumbers.random() //get num1
                num2=arrNumbers.random() //get num2
                //get resulte the game
                resulte=num2
                findViewById<TextView>(R.id.show1).setText("$num1 × ? = ${num1*num2}")
                //make sure the array is free from any numbers for the next game
                arrNumbers.clear()

            }
            2->{
                get_video_ad()
                // The column holds the squares of 2, 3 and 4, so the next is 5 × 5 = 25.
                findViewById<TextView>(R.id.show1).text="4\n9\n16\n?"
                resulte=25

            }
            3->{
                get_video_ad()
                for (i in 7..29) arrNumbers.add(i)
                // Example: a=12 shows "a + a + a =36" and expects 12.
                a=arrNumbers.random()
                findViewById<TextView>(R.id.show1).setText("""
                a + a + a =${a +a+a}
                a =?
            """.trimIndent())
                //get resulte
                resulte=a
                //make sure the array is free from any numbers for the next game
                arrNumbers.clear()


            }
            4->{
                get_Interstitial_ad()
                get_video_ad()
                // 3y = 27 - 15 = 12, so y = 4.
                findViewById<TextView>(R.id.show1).setText("""
                y x 3 + 15 =27
                y =?
            """.trimIndent())
                resulte=4
            }
            5->{

                get_video_ad()
                // 9a = 54 gives a = 6, then 7 × 6 + 5 = 47.
                findViewById<TextView>(R.id.show1).setText("""
                y =7
                a x 9 = 54
                y x a + 5 =?
            """.trimIndent())
                resulte=47

            }
            6->{
                get_Interstitial_ad()
                get_video_ad()
                for(i in 41..69)arrNumbers.add(i)

                // The sequence steps by 2 from num1. Example: num1=50 shows 52, 54, 56 and expects
                // 58.
                num1=arrNumbers.random()
                findViewById<TextView>(R.id.show1).setText("""
                ${num1+2}
                ${num1+4}
                ${num1+6}
                ?
            """.trimIndent())
                //get resulte
                resulte=num1+8
                //make sure the array is free from any numbers for the next game
                arrNumbers.clear()

            }
            7->{
                get_video_ad()
                for(i in 2..7)arrNumbers.add(i)

                num1=arrNumbers.random()
                // The total is 24 × (1 + num1), so a is 24 whatever num1 is drawn. Example: num1=3
                // shows "a + a x 3 =96".
                findViewById<TextView>(R.id.show1).setText("""
                a + a x $num1 =${24+num1*24}
                a =?
            """.trimIndent())
                //get resulte
                resulte=24
                //make sure the array is free from any numbers for the next game
                arrNumbers.clear()

            }
            8->{
                get_video_ad()
                // Squares of 9, 8 and 7, so the next is 6 × 6 = 36.
                findViewById<TextView>(R.id.show1).setText("81\n64\n49\n?")
                //get resulte
                resulte=36

            }
            9->{
                get_Interstitial_ad()
                get_video_ad()
                // 28 ÷ 7 = 4, so a = 7.
                findViewById<TextView>(R.id.show1).setText("28 ÷ a = 4\na =?")
                resulte=7

            }
            10->{
                get_video_ad()
                // After level 10 is solved, finishFlag is 1 and this reload opens the finish
                // dialog; a fresh level 10 puzzle is still generated below it.
                if (finishFlag==1){
                    show_alert()
                }
                for (i in 3..9)arrNumbers.add(i)
                // The three operands may repeat. Example: r1=4, r2=5, r3=6 shows "4 + (5 x 6) =?"
                // and expects 34, multiplication first.
                r1=arrNumbers.random()
                r2=arrNumbers.random()
                r3=arrNumbers.random()

                findViewById<TextView>(R.id.show1).text="""
                $r1 + ($r2 x $r3) =?
            """.trimIndent()

                resulte=(r1+(r2*r3))

            }

            else -> {show_alert()}
        }
    }

    fun show_answare(){
        // The list is rebuilt each time so its random values (num2, a, num1, r1 to r3) match the
        // puzzle now on screen.
        Answares.clear()
        // For level 1 the hint is the answer itself.
        Answares.add(num2.toString())
        Answares.add("2 x 2 =4\n" +
                "3 x 3 =9\n" +
                "4 x 4 =16\n" +
                "?")
        Answares.add("a + a =${a + a}")
        Answares.add("y =4")
        Answares.add("a =6")
        Answares.add("""
                $num1 + 2 =${num1+2}
                $num1 + 4 =${num1+4}
                $num1 + 6 =${num1+6}
                ?
            """.trimIndent())
        Answares.add("a + a =48")
        Answares.add("9 x 9 =81\n" +
                "8 x 8 =64\n" +
                "7 x 7 =49\n" +
                "?")
        Answares.add("a =7")
        Answares.add("$r1 + ${r2*r3} =?")

        val alert=AlertDialog.Builder(this)
        val view=layoutInflater.inflate(R.layout.answare_layout,null)
        alert.setView(view)
        val showAlertDialog=alert.create()
        showAlertDialog.show()
        // Levels 1 to 10 map to list positions 0 to 9; the dialog stays until its ok_ button
        // dismisses it.
        view.findViewById<TextView>(R.id.show_answare).setText(Answares.get(thisLevel-1))
        view.findViewById<TextView>(R.id.ok_).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                showAlertDialog.dismiss()

            }

        })
    }

    fun RightOrNot_game1(){
        try {
            //each time the end user answers
            //the user number should be set to ""
            userN=""
            if(findViewById<TextView>(R.id.showNumbers).text.length !=0 ){

                // Only a right answer changes state; a wrong one leaves level and resulte as they
                // are. Input too long for an Int makes toInt throw, and the catch turns that into
                // a toast.
                if(findViewById<TextView>(R.id.showNumbers).text.toString().toInt()==resulte){
                    // Levels stop at 10. A right answer there sets finishFlag, and reloading
                    // level 10 then opens the finish dialog.
                    if(thisLevel<=9){
                        thisLevel+=1
                    }else{finishFlag=1}
                    getNumber_game1()
                }
            }
        }catch (e:Exception){
            Toast.makeText(this,e.message,Toast.LENGTH_LONG).show()
        }

    }
    fun get_sound(){
        // The raw resource is played through an android.resource URI, and each key tap creates its
        // own player, released once it has played.
        val path:String="android.resource://"+this.getPackageName()+"/raw/"+R.raw.piano
        val my_sound=MediaPlayer.create(this,Uri.parse(path))
        my_sound.setOnCompletionListener { it.release() }
        my_sound.start()
    }
    override fun onPause() {

        // Writes only when the level rose above the one read at start, so replaying lower levels
        // never lowers saved progress. Example: saved 5, started at 3 and reached 4 saves nothing;
        // reaching 7 saves 7.
        if (lastLevel != thisLevel){
            if(lastLevel <thisLevel) {
                var editor =
                    getSharedPreferences("userLevel", Context.MODE_PRIVATE).edit()
                editor.putInt("levelNow", thisLevel)
                editor.apply()
            }
        }

        super.onPause()

    }
    //show alert
    fun show_alert(){
        try {

            // Saves the current level without comparing it to the stored one, unlike onPause.
            var editor = getSharedPreferences("userLevel", Context.MODE_PRIVATE).edit()
            editor.putInt("levelNow", thisLevel)
            editor.apply()
            val alert = AlertDialog.Builder(this)
            val view = layoutInflater.inflate(R.layout.finish_game_al, null)
            alert.setView(view)
            val showAlertDialog = alert.create()
            showAlertDialog.show()
            // The rate button opens the store listing and then closes the dialog; the leave button
            // only closes it.
            view.findViewById<TextView>(R.id.rate_this_app).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        rate_app()
                        showAlertDialog.dismiss()
                    }

                }
            )
            view.findViewById<TextView>(R.id.leave).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {
                    showAlertDialog.dismiss()
                }

            })
        }catch (e: Exception){
            Toast.makeText(this, e.message , Toast.LENGTH_SHORT).show()
        }

    }
    /**
     * Tries the store app's market URI first; if starting that activity throws, for example when
     * no app handles the scheme, the same listing is opened as a web page.
     */
    fun rate_app(){
        try {
            val uri = Uri.parse("market://details?id=com.sybeto.mathIsFun")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            startActivity(intent)
        } catch (e : Exception) {
            var uri = Uri.parse("https://play.google.com/store/apps/details?id=com.sybeto.mathIsFun")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            startActivity(intent)
        }
    }

    fun get_video_ad(){}
}
