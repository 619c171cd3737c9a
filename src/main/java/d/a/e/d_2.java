package d.a.e;

public class d_2 extends c_2 {
    public final e_2 d;
    public final String a;
    public final int b;
    public final d.a.e.h.a c;

    public d_2(e_2 registry, String key, int requestCode, d.a.e.h.a contract) {
        super();
        d = registry;
        a = key;
        b = requestCode;
        c = contract;
    }

    /**
     * Marks key a as in flight before asking the registry to launch with code b.
     */
    @Override
    public void a(Object input, d.h.b.d_2 options) {
        d.e_3.add(a);
        d.b(b, c, input, options);
    }

    @Override
    public void b() {
        d.e(a);
    }
}
