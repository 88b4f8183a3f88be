/*
 * Holds a mutable public application reference and defines no providers itself.
 */
package com.tordanor.android.di;

import com.tordanor.android.ApplicationTordanor;

public final class MarlinModule {

    public ApplicationTordanor appTordanor;

}
