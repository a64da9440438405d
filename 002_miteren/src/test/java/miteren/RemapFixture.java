package miteren;

import java.util.Collections;
import java.util.List;

/** A class the remapping tests rename, with its field and method. */
@MarkFixture(RemapFixture.class)
public class RemapFixture {
  @MarkFixture(RemapFixture.class)
  public int count;

  public int twice(int x) {
    return x * 2;
  }

  public int run() {
    count = twice(count + 1);
    return count;
  }

  public RemapFixture self() {
    return this;
  }

  public List<RemapFixture> all() {
    return Collections.singletonList(this);
  }
}
