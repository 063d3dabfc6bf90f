// Stand-in for AndroidX's ActivityResultLauncher (served only as an AAR).
package androidx.activity.result;

public interface ActivityResultLauncher<I> {
    void launch(I input);
}
