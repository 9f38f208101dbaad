package unnamed;

public interface Settings {

  Object getValue(String s, boolean promptUser);

  void setValue(String s, boolean requiresRefresh);

}
