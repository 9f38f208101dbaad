package unnamed;

public interface Clock extends Drawable
{
    void setStartTime(long p0);

    void setEndTime(long p0);

    void reset();

    int getElapsed();

    int getRemaining();
}
