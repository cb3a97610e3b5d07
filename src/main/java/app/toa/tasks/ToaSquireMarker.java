package app.toa.tasks;

public class ToaSquireMarker {
}
