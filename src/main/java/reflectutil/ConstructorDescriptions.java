/*
 * Builds a readable constructor signature from the declaring class's full name and the simple
 * names of its parameter types, joined by commas.
 */
package reflectutil;

import java.lang.reflect.Constructor;

/**
 * Names a constructor for error messages, such as "com.example.Tool(String, int)".
 */
public final class ConstructorDescriptions {
    private ConstructorDescriptions() {
    }

    public static String describe(Constructor<?> constructor) {
        StringBuilder description = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class<?>[] parameters = constructor.getParameterTypes();
        // A constructor with no parameters skips the loop and yields just "Tool()".
        for (int i = 0; i < parameters.length; i++) {
            if (i > 0) {
                description.append(", ");
            }
            // Simple names drop packages, and array types show as "String[]".
            description.append(parameters[i].getSimpleName());
        }
        return description.append(')').toString();
    }
}
