package com.tordanor.android
