/*
 * Wraps a property reference as a float supplier. invoke reads the property and converts the
 * number to Float, and equality and hash follow the wrapped reference.
 */
package androidx.compose.material3.internal

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.PropertyReference0Impl

public class TextFieldImplKtSamFloatProducer0(
    @JvmField val function: PropertyReference0Impl,
) : FunctionAdapter {

    public override fun equals(other: Any?): Boolean {
        if (other is TextFieldImplKtSamFloatProducer0) {
            // Two wrappers over equal references compare equal.
            return function == (other as FunctionAdapter).getFunctionDelegate();
        }
        return false;
    }

    public override fun hashCode(): Int = function.hashCode();

    public override fun getFunctionDelegate(): Function<*> = function;

    public operator fun invoke(): Float = (function.invoke() as Number).toFloat();
}
