package com.galmetra.audiobox.services
