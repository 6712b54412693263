package com.galmetra.audiobox.activities

/** The base every screen of the app extends. */
open class SimpleActivity : BaseActivity()
