package b6;

/** Stand-in for a result observer under its shortened name: a result, a failure, then completion. */
public abstract class a_2<T> {
    public abstract void g(T result);

    public abstract void c(Throwable error);

    public abstract void a();
}
