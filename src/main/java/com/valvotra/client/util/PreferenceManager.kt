/*
 * Keeps the login token, a tutorial flag, two one-shot dialog flags and a pending-review flag in
 * one private SharedPreferences file named PREF. Every write calls commit, so it is synchronous,
 * and clear wipes every key, including the tutorial and dialog flags.
 */
package com.valvotra.client.util

import android.content.Context
import android.content.SharedPreferences

const val PREFERENCE_IS_LOGIN = "login?"
const val PREFERENCE_TOKEN = "token"
const val PREFERENCE_FIREBASE_TOKEN = "token-f"
const val TUTORIAL = "tutorial"

const val DIALOG_NORMAL="d1"

const val DIALOG_EXPRESS="d2"

const val HAS_PENDING_REVIEW="review"

class PreferenceManager(context: Context) {

    var preference: SharedPreferences =
        context.getSharedPreferences("PREF", Context.MODE_PRIVATE)


    /**
     * Both the login flag and the Bearer-prefixed token are put on one editor, so the single
     * commit at the end writes them together.
     */
    fun saveToken(token: String) {
        with(preference.edit()) {
            this.putBoolean(PREFERENCE_IS_LOGIN,true)
            this.putString(PREFERENCE_TOKEN, "Bearer $token").commit()
        }
    }

    fun isLogin() = preference.getBoolean(PREFERENCE_IS_LOGIN,false)

    fun getToken() = preference.getString(PREFERENCE_TOKEN, "")
    fun clear() {
        preference.edit().clear().commit()
    }

    fun isTutorialShowed() = preference.getBoolean(TUTORIAL,false)

    fun setTutorialShowed() {
        preference.edit().putBoolean(TUTORIAL,true).commit()
    }

    /**
     * One-shot flag: the first call reads the default true, stores false and returns true, so
     * later calls return false until clear runs; getDialogExpress works the same way.
     */
    fun getDialogNormal() : Boolean{
       return if(preference.getBoolean(DIALOG_NORMAL,true)){
            preference.edit().putBoolean(DIALOG_NORMAL,false).commit()
            true
        }else{
            false
        }
    }

    fun getDialogExpress() = if(preference.getBoolean(DIALOG_EXPRESS,true)){
        preference.edit().putBoolean(DIALOG_EXPRESS,false).commit()
        true
    }else{
        false
    }

    fun clearPendingReview(){
        preference.edit().putBoolean(HAS_PENDING_REVIEW,false).commit()
    }
    fun hasPendingReview() = preference.getBoolean(HAS_PENDING_REVIEW,false)
}
