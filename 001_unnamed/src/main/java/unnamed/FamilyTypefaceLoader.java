/*
 * Creates a Typeface from one font-family object through Typeface.createFromFamiliesWithDefault,
 * which is located and called by reflection.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class FamilyTypefaceLoader extends ReflectiveTypefaceLoader {
	@Override
	public final Method findCreateMethod(Class cls) throws NoSuchMethodException {
		Class[] paramTypes = new Class[4];
		// Signature looked up: an array of the given class, a String and two ints; setAccessible
		// allows the call even if the method is not public.
		paramTypes[0] = Array.newInstance(cls, 1).getClass();
		paramTypes[1] = String.class;
		paramTypes[3] = paramTypes[2] = Integer.TYPE;
		Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", paramTypes);
		declaredMethod.setAccessible(true);
		return declaredMethod;
	}

	@Override
	public final Typeface createTypeface(Object obj) {
		Object newInstance;
		Object[] objArr = new Object[4];
		Integer valueOf = -1;
		try {
			// The family is wrapped in a one-element array and passed with "sans-serif" and -1 for
			// both ints; reflection failures are rethrown unchecked.
			newInstance = Array.newInstance(fontFamilyClass, 1);
			objArr[0] = newInstance;
			objArr[1] = "sans-serif";
			objArr[2] = valueOf;
			objArr[3] = valueOf;
			Array.set(newInstance, 0, obj);
			return (Typeface) createFromFamiliesMethod.invoke(null, objArr);
		} catch (IllegalAccessException | InvocationTargetException e3) {
			throw new RuntimeException(e3);
		}
	}
}
