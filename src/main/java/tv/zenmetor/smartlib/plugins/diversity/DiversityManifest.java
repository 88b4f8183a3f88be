package tv.zenmetor.smartlib.plugins.diversity;

public final class DiversityManifest {
public static final class Pathway {
    public String id;
    public String baseUri;
    public int priority;
    public double businessWeight;

    /**
     * Copies these fields by reflection into a new SteeringManifest$Pathway. Returns null if that
     * class, its no-arg constructor or any field is missing, or if a field rejects the value.
     */
    public final Object toJava() {
        try {
            // 1. On récupère la classe Java via son nom complet
            Class<?> cls = Class.forName("tv.zenmetor.diversity.model.SteeringManifest$Pathway");

            // 2. On crée une instance vide (via le constructeur par défaut)
            Object javaObj = cls.getDeclaredConstructor().newInstance();

            // 3. On injecte les propriétés une par une
            cls.getDeclaredField("id").set(javaObj, this.id);
            cls.getDeclaredField("baseUri").set(javaObj, this.baseUri);
            // priority and businessWeight are boxed here and unboxed by Field.set. The target
            // fields must therefore accept int and double values.
            cls.getDeclaredField("priority").set(javaObj, this.priority);
            cls.getDeclaredField("businessWeight").set(javaObj, this.businessWeight);

            return javaObj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String toString() {
        return "Pathway{" +
                "id=" + id +
                ", baseUri=" + baseUri +
                ", priority=" + priority +
                ", businessWeight=" + businessWeight +
                '}';
    }
}
}
