package app.di;

/**
 * The objects that live as long as one tool's screens: the app component they are built from and
 * the selected tool. The application keeps one while such a screen is open.
 */
public final class ToolScopeComponent {
    public final AppComponent appComponent;
    public final Object selection;
    public Object delegate;

    public ToolScopeComponent(AppComponent appComponent, Object selection) {
        this.appComponent = appComponent;
        this.selection = selection;
    }
}
