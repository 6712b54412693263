package com.galmetra.audiobox.activities

/** What setupTopAppBar puts at the start of a toolbar. */
enum class NavigationIcon {
    None,
    Arrow,
}
