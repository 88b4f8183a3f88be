package com.tordanor.android.utils
