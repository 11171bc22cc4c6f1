package com.valvotra.client.util

const val PREFERENCE_IS_LOGIN = "login?"
const val PREFERENCE_TOKEN = "token"
/**
 * Key names are the stored identifiers; renaming one drops any value already saved under it.
 */
const val PREFERENCE_FIREBASE_TOKEN = "token-f"
const val TUTORIAL = "tutorial"

const val DIALOG_NORMAL="d1"

const val DIALOG_EXPRESS="d2"

const val HAS_PENDING_REVIEW="review"
