package unnamed

import android.graphics.Paint
import android.graphics.Path

/** One finished brush stroke on the eraser mask, with the paint it was drawn with. */
class Stroke(val path: Path, val paint: Paint)
