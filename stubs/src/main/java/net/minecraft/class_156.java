// Stand-in for Minecraft's Util (class_156): the OS stand-in prints the page it is asked to open.
package net.minecraft;

public class class_156 {
    public static class_158 method_668() {
        return class_158.UNKNOWN;
    }

    public enum class_158 {
        UNKNOWN;

        public void method_670(String url) {
            System.out.println("[os] open " + url);
        }
    }
}
