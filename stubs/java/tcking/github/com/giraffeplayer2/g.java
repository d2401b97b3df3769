/*
 * Stand-in for the video player library's player option (category, name, value).
 */
package tcking.github.com.giraffeplayer2;

public class g {

    final int category;
    final String name;
    final long value;

    private g(int category, String name, long value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public static g a(int category, String name, Long value) {
        return new g(category, name, value);
    }
}
